// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.http.Request
// (no registry here serves that library); written from the app's callers.
package microsoft.aspnet.signalr.client.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of one request the connection is about to send; Credentials may add to them.
 */
public class Request {

    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
