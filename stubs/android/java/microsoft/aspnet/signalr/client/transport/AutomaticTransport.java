// Stand-in for the SignalR Java client's
// microsoft.aspnet.signalr.client.transport.AutomaticTransport (no registry here serves that
// library); written from the app's callers.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

/**
 * Chooses the transport: in the stand-in that is always the HubConnection's long-poll.
 */
public class AutomaticTransport implements ClientTransport {

    /**
     * The connection logs on its own logger, so this one is not kept.
     */
    public AutomaticTransport(Logger logger) {
    }
}
