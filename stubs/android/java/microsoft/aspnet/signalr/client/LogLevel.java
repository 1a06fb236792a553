// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.LogLevel
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
