// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.PlatformComponent
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client;

/**
 * The platform's part of the client. The stand-in always talks to its hub with OkHttp, so a
 * component carries nothing.
 */
public interface PlatformComponent {
}
