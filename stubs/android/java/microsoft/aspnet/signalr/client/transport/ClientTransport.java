// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.transport.ClientTransport
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client.transport;

/**
 * The way a connection reaches its hub. The stand-in has one way only: HTTP long-polling.
 */
public interface ClientTransport {
}
