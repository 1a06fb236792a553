// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.Platform
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client;

public class Platform {

    /**
     * Nothing to load: the stand-in always uses OkHttp, so any number of calls is harmless.
     */
    public static void loadPlatformComponent(PlatformComponent platformComponent) {
    }
}
