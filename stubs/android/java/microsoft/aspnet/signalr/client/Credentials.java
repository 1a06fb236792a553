// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.Credentials
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

/**
 * Hook that may change every request the connection sends (HubConnection calls it on each one).
 */
public interface Credentials {

    void prepareRequest(Request request);
}
