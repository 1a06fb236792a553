// Stand-in for the SignalR Java client's microsoft.aspnet.signalr.client.hubs.HubConnection
// (no registry here serves that library); written from the app's callers. It reaches the
// project's stand-in chat hub (stubs/server) by HTTP long-polling:
// GET <url>/connect answers {"C":cursor} (401 refuses the token), then GET <url>/poll?cursor=C
// answers {"C":cursor,"M":[{"H":hub,"M":event,"A":[args]}]} within 20 s. When the system property
// app1019.host is not set there is no stand-in server, and start() does nothing.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.http.Request;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A connection to the hubs under one URL. start() returns at once: connecting and polling run on a
 * worker thread, which also runs the state callback and the event handlers, one at a time.
 * disconnect() ends the connection from any thread; after it no callback of that run is made.
 */
public class HubConnection {

    private static final String HOST_PROPERTY = "app1019.host";

    /** Longer than the hub's 20 s long-poll. */
    private static final OkHttpClient sHttpClient = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Gson mGson = new Gson();

    private final String mUrl;
    private final String mQueryString;
    private final Logger mLogger;

    private final Map<String, HubProxy> mHubProxies = new LinkedHashMap<>();
    private Credentials mCredentials;
    private StateChangedCallback mStateChangedCallback;

    // Guarded by this. Each start and each disconnect begins a new run; a worker whose run is
    // over makes no more callbacks.
    private int mRun;
    private ConnectionState mState = ConnectionState.Disconnected;
    private Call mCall;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        if (useDefaultUrl) {
            url = (url.endsWith("/") ? url : url + "/") + "signalr";
        }
        mUrl = url;
        mQueryString = queryString;
        mLogger = logger;
    }

    public void setCredentials(Credentials credentials) {
        mCredentials = credentials;
    }

    public synchronized HubProxy createHubProxy(String hubName) {
        String key = hubName.toLowerCase(Locale.US);
        HubProxy hubProxy = mHubProxies.get(key);
        if (hubProxy == null) {
            hubProxy = new HubProxy();
            mHubProxies.put(key, hubProxy);
        }
        return hubProxy;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public void stateChanged(StateChangedCallback callback) {
        mStateChangedCallback = callback;
    }

    public synchronized ConnectionState getState() {
        return mState;
    }

    public void start(ClientTransport transport) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            log("start: no stand-in server (" + HOST_PROPERTY + " not set)", LogLevel.Information);
            return;
        }
        final int run;
        synchronized (this) {
            if (mState != ConnectionState.Disconnected) {
                return;
            }
            run = ++mRun;
            mState = ConnectionState.Connecting;
        }
        notifyStateChanged(ConnectionState.Disconnected, ConnectionState.Connecting);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(run);
            }
        }, "HubConnection-" + run);
        worker.setDaemon(true);
        worker.start();
    }

    public void disconnect() {
        ConnectionState oldState;
        Call call;
        synchronized (this) {
            mRun++;
            oldState = mState;
            mState = ConnectionState.Disconnected;
            call = mCall;
            mCall = null;
        }
        if (call != null) {
            call.cancel();
        }
        if (oldState != ConnectionState.Disconnected) {
            notifyStateChanged(oldState, ConnectionState.Disconnected);
        }
    }

    private void runConnection(int run) {
        try {
            JsonObject connected = get(run, "connect", "connectionData", connectionData());
            if (connected == null || !changeState(run, ConnectionState.Connected)) {
                return;
            }
            String cursor = connected.get("C").getAsString();
            while (true) {
                for (HubProxy hubProxy : hubProxies()) {
                    if (!isCurrent(run)) {
                        return;
                    }
                    hubProxy.deliverPending();
                }
                JsonObject poll = get(run, "poll", "cursor", cursor);
                if (poll == null) {
                    return;
                }
                cursor = poll.get("C").getAsString();
                for (JsonElement element : poll.getAsJsonArray("M")) {
                    JsonObject message = element.getAsJsonObject();
                    HubProxy hubProxy = hubProxy(message.get("H").getAsString());
                    if (hubProxy == null) {
                        continue;
                    }
                    if (!isCurrent(run)) {
                        return;
                    }
                    hubProxy.deliver(message.get("M").getAsString(), message.getAsJsonArray("A"));
                }
            }
        } catch (Exception e) {
            if (isCurrent(run)) {
                log("connection ended: " + e, LogLevel.Critical);
            }
            changeState(run, ConnectionState.Disconnected);
        }
    }

    /**
     * GETs <url>/<path> with the connection's query string plus one more parameter; null when the
     * run is over. Any answer but 200 (401 for a refused token) throws.
     */
    private JsonObject get(int run, String path, String name, String value) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(mUrl + "/" + path).newBuilder();
        if (mQueryString != null) {
            for (String pair : mQueryString.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    addQueryParameter(url, pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        addQueryParameter(url, name, value);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build());
        if (mCredentials != null) {
            Request request = new Request();
            mCredentials.prepareRequest(request);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        Call call = sHttpClient.newCall(builder.build());
        synchronized (this) {
            if (run != mRun) {
                return null;
            }
            mCall = call;
        }
        log("GET " + path, LogLevel.Verbose);
        Response response = call.execute();
        try {
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code() + " from " + path);
            }
            return mGson.fromJson(response.body().string(), JsonObject.class);
        } finally {
            response.body().close();
        }
    }

    /**
     * Adds name=value fully URL-encoded (OkHttp on its own leaves the JSON's brackets and braces).
     */
    private static void addQueryParameter(HttpUrl.Builder url, String name, String value)
            throws UnsupportedEncodingException {
        url.addEncodedQueryParameter(URLEncoder.encode(name, "UTF-8"), URLEncoder.encode(value, "UTF-8"));
    }

    private synchronized String connectionData() {
        JsonArray hubs = new JsonArray();
        for (String hubName : mHubProxies.keySet()) {
            JsonObject hub = new JsonObject();
            hub.addProperty("name", hubName);
            hubs.add(hub);
        }
        return hubs.toString();
    }

    private synchronized HubProxy[] hubProxies() {
        return mHubProxies.values().toArray(new HubProxy[0]);
    }

    private synchronized HubProxy hubProxy(String hubName) {
        return mHubProxies.get(hubName.toLowerCase(Locale.US));
    }

    private synchronized boolean isCurrent(int run) {
        return run == mRun;
    }

    /**
     * Moves the given run to newState and tells the callback; false when the run is over.
     */
    private boolean changeState(int run, ConnectionState newState) {
        ConnectionState oldState;
        synchronized (this) {
            if (run != mRun) {
                return false;
            }
            oldState = mState;
            mState = newState;
            if (newState == ConnectionState.Disconnected) {
                mCall = null;
            }
        }
        if (oldState != newState) {
            notifyStateChanged(oldState, newState);
        }
        return true;
    }

    private void notifyStateChanged(ConnectionState oldState, ConnectionState newState) {
        log("state " + oldState + " -> " + newState, LogLevel.Information);
        StateChangedCallback callback = mStateChangedCallback;
        if (callback != null) {
            callback.stateChanged(oldState, newState);
        }
    }

    private void log(String message, LogLevel level) {
        if (mLogger != null) {
            mLogger.log("HubConnection: " + message, level);
        }
    }
}
