// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.Logger
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client;

public interface Logger {

    void log(String message, LogLevel level);
}
