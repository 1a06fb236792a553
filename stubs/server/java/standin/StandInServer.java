// Stand-in for the business's server (its REST API under /api/, uploaded files, chat hub, push outbox, social sign-in
// page and web payment page), written from the app's own callers. It listens on 127.0.0.1 only and keeps its state
// in memory, seeded from stubs/server/resources/standin/seed.json.
//
// Start:  mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer
//         (port: first argument, or -Dstandin.port=..., default 8019). Point the app at it with
//         -Dapp1019.host=http://127.0.0.1:8019.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StandInServer {

    public static final int DEFAULT_PORT = 8019;

    /** Writes JSON without null members, as the real server's serializer does. */
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store mStore;
    private final HttpServer mHttp;
    private final ExecutorService mExecutor;

    private final AccountApi mAccount;
    private final FeedApi mFeed;
    private final BookingApi mBooking;
    private final ChatApi mChat;
    private final ShopApi mShop;
    private final GalleryApi mGallery;
    private final FilesApi mFiles;
    private final Hub mHub;
    private final WebPages mPages;
    private final DebugApi mDebug;

    private StandInServer(int port) throws IOException {
        mStore = Store.fromSeed();
        ThreadFactory daemons = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }
        };
        mExecutor = Executors.newCachedThreadPool(daemons);
        mChat = new ChatApi(mStore);
        mAccount = new AccountApi(mStore, mChat);
        mFeed = new FeedApi(mStore);
        mBooking = new BookingApi(mStore);
        mShop = new ShopApi(mStore);
        mGallery = new GalleryApi(mStore);
        mFiles = new FilesApi(mStore);
        mHub = new Hub(mStore);
        mPages = new WebPages(mStore);
        mDebug = new DebugApi(mStore, mChat, mFeed, mBooking, mShop);

        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Throwable t) {
                    t.printStackTrace();
                    try {
                        sendError(exchange, 500, "message", "AN_INTERNAL_SERVER_ERROR");
                    } catch (Throwable ignored) {
                        // the answer was already under way
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        mHttp.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one (see {@link #port()}). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        Store.log("listening on http://127.0.0.1:" + server.port() + "/api/");
        return server;
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** The value for the app's app1019.host setting, e.g. http://127.0.0.1:8019. */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
    }

    Store store() {
        return mStore;
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("standin.port") != null) {
            port = Integer.parseInt(System.getProperty("standin.port"));
        }
        start(port);
        // The HTTP threads are daemons, so the main thread keeps the process alive.
        Object forever = new Object();
        synchronized (forever) {
            while (true) {
                try {
                    forever.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        if (!rawPath.regionMatches(true, 0, "/api/", 0, 5)) {
            sendError(ex, 404, "message", "ERROR_NOT_FOUND");
            return;
        }
        List<String> segments = new ArrayList<>();
        for (String s : rawPath.substring(5).split("/", -1)) {
            segments.add(Call.decodeSegment(s));
        }
        Call call = new Call(ex, segments);
        String first = segments.get(0).toLowerCase();
        Object result;
        int status = 200;
        try {
            if (first.equals("uploads")) {
                mFiles.serve(call);
                log(call, 200);
                return;
            } else if (first.equals("signalr")) {
                mHub.handle(call);
                return;
            } else if (first.equals("push")) {
                result = mHub.outbox(call);
            } else if (first.equals("social") || first.equals("payment")) {
                mPages.handle(call);
                log(call, 200);
                return;
            } else if (first.equals("debug")) {
                result = mDebug.route(call);
            } else {
                result = rest(call);
            }
            if (result == Call.NO_ROUTE) {
                throw ApiError.notFound("ERROR_NOT_FOUND");
            }
        } catch (ApiError e) {
            sendError(ex, e.status, e.key, e.code);
            log(call, e.status, e.code);
            return;
        }
        String json = result == Call.OK ? "{}" : GSON.toJson(result == null ? com.google.gson.JsonNull.INSTANCE : (JsonElement) result);
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        log(call, status);
    }

    /** An app API call: app and subscription checks, the caller from the bearer token, then the handlers. */
    private Object rest(Call call) throws ApiError, IOException {
        if (call.match("POST", "Upload") || call.match("POST", "Upload/Video")) {
            // Parsed outside the lock: the body can be large.
            return mFiles.upload(call);
        }
        synchronized (mStore) {
            prepare(mStore, call);
            return routeRest(call);
        }
    }

    /** Chooses the app from the appId header, checks its subscription and finds the caller. Caller holds the lock. */
    static void prepare(Store store, Call call) throws ApiError {
        String appHeader = call.header("appId");
        Store.AppState app = null;
        if (appHeader != null) {
            try {
                app = store.apps.get(Integer.parseInt(appHeader.trim()));
            } catch (NumberFormatException ignored) {
                // answered below
            }
        }
        if (app == null) {
            throw ApiError.bad("ERROR_APP_ID_IS_INVALID");
        }
        call.app = app;
        Subscription.check(app);
        String auth = call.header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "bearer ", 0, 7)) {
            call.token = auth.substring(7).trim();
            call.user = store.userOfToken(app, call.token);
        }
    }

    private Object routeRest(Call call) throws ApiError {
        Object r = mAccount.route(call);
        if (r == Call.NO_ROUTE) {
            r = mFeed.route(call);
        }
        if (r == Call.NO_ROUTE) {
            r = mBooking.route(call);
        }
        if (r == Call.NO_ROUTE) {
            r = mChat.route(call);
        }
        if (r == Call.NO_ROUTE) {
            r = mShop.route(call);
        }
        if (r == Call.NO_ROUTE) {
            r = mGallery.route(call);
        }
        return r;
    }

    // ---------------------------------------------------------------- answers

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    static void sendError(HttpExchange ex, int status, String key, String code) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty(key, code);
        send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void log(Call call, int status) {
        log(call, status, null);
    }

    static void log(Call call, int status, String code) {
        String q = call.exchange.getRequestURI().getRawQuery();
        Store.log(call.method + " " + call.exchange.getRequestURI().getRawPath() + (q != null ? "?" + q : "")
                + " -> " + status + (code != null ? " " + code : ""));
    }
}
