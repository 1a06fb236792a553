// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.StateChangedCallback
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {

    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
