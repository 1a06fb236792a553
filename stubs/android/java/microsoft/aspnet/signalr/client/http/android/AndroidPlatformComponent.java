// Stand-in for the SignalR Java client's
// microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent (no registry here serves
// that library); written from the app's callers.
package microsoft.aspnet.signalr.client.http.android;

import microsoft.aspnet.signalr.client.PlatformComponent;

public class AndroidPlatformComponent implements PlatformComponent {

    public AndroidPlatformComponent() {
    }
}
