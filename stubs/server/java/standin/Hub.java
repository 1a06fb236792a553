// Stand-in for the business's server: its chat hub (SignalR) and the push service's delivery queue (GCM), on the
// wire that the library stand-ins in stubs/android use:
//   GET <host>/api/signalr/signalr/connect?bearer_token=<t>&connectionData=[{"name":"chathub"}]  -> {"C":"<cursor>"}
//   GET <host>/api/signalr/signalr/poll?bearer_token=<t>&cursor=<C>  -> {"C":"<new cursor>","M":[frames]} (<= 20 s)
//   GET <host>/api/push/outbox?token=<gcm token>  -> [bundle, ...] (handed out once)
// An unknown token (or "null") gets 401 from connect and poll.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Hub {

    static final long POLL_MS = 20000L;

    private final Store mStore;

    Hub(Store store) {
        mStore = store;
    }

    void handle(Call c) throws ApiError, IOException {
        String last = c.segments.get(c.segments.size() - 1).toLowerCase(Locale.ROOT);
        if (!c.method.equals("GET") || !(last.equals("connect") || last.equals("poll"))) {
            throw ApiError.notFound("ERROR_NOT_FOUND");
        }
        String token = c.query.get("bearer_token");
        JsonObject answer;
        try {
            answer = last.equals("connect") ? connect(token) : poll(token, c.query.get("cursor"));
        } catch (ApiError e) {
            StandInServer.sendError(c.exchange, e.status, e.key, e.code);
            StandInServer.log(c, e.status, e.code);
            return;
        }
        StandInServer.send(c.exchange, 200, "application/json; charset=utf-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
        if (last.equals("connect") || answer.getAsJsonArray("M").size() > 0) {
            StandInServer.log(c, 200);
        }
    }

    private JsonObject connect(String token) throws ApiError {
        synchronized (mStore) {
            Object[] owner = mStore.tokenOwner(token);
            if (owner == null) {
                throw ApiError.unauthorized();
            }
            Store.HubUser h = mStore.hubUser((Store.AppState) owner[0], ((Model.User) owner[1]).id);
            h.lastPollEnd = System.currentTimeMillis();
            JsonObject o = new JsonObject();
            o.addProperty("C", String.valueOf(mStore.hubSeq));
            return o;
        }
    }

    private JsonObject poll(String token, String cursorText) throws ApiError {
        long cursor;
        try {
            cursor = Long.parseLong(cursorText != null ? cursorText.trim() : "");
        } catch (NumberFormatException e) {
            throw ApiError.bad("ERROR_CURSOR_IS_INVALID");
        }
        synchronized (mStore) {
            Object[] owner = mStore.tokenOwner(token);
            if (owner == null) {
                throw ApiError.unauthorized();
            }
            Store.HubUser h = mStore.hubUser((Store.AppState) owner[0], ((Model.User) owner[1]).id);
            h.openPolls++;
            JsonArray frames = new JsonArray();
            try {
                long deadline = System.currentTimeMillis() + POLL_MS;
                while (true) {
                    for (Store.HubEntry e : h.entries) {
                        if (e.seq > cursor) {
                            frames.add(JsonParser.parseString(e.json));
                        }
                    }
                    if (frames.size() > 0) {
                        break;
                    }
                    if (mStore.tokenOwner(token) == null) {
                        throw ApiError.unauthorized();
                    }
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    try {
                        mStore.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } finally {
                h.openPolls--;
                h.lastPollEnd = System.currentTimeMillis();
            }
            JsonObject o = new JsonObject();
            o.addProperty("C", String.valueOf(Math.max(cursor, mStore.hubSeq)));
            o.add("M", frames);
            return o;
        }
    }

    /** GET /api/push/outbox?token=<gcm token>: the bundles waiting for that device token, removed once handed out. */
    Object outbox(Call c) throws ApiError {
        if (!c.match("GET", "push/outbox")) {
            return Call.NO_ROUTE;
        }
        String token = c.query.get("token");
        if (Json.isEmpty(token)) {
            throw ApiError.bad("ERROR_TOKEN_IS_REQUIRED");
        }
        synchronized (mStore) {
            List<Map<String, String>> list = mStore.outbox.remove(token);
            JsonArray a = new JsonArray();
            if (list != null) {
                for (Map<String, String> bundle : list) {
                    JsonObject o = new JsonObject();
                    for (Map.Entry<String, String> e : bundle.entrySet()) {
                        o.addProperty(e.getKey(), e.getValue());
                    }
                    a.add(o);
                }
            }
            return a;
        }
    }
}
