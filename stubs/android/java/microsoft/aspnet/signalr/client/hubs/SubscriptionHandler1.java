// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client.hubs;

public interface SubscriptionHandler1<E1> {

    void run(E1 p1);
}
