// Stand-in for the business's server: its own side (what its admin panel would do), for tests and manual runs on
// this machine: read the logged codes, stop the app or move its trial start, move purchases and
// bookings on, post to the feed and write in chats as the business's admin user. Under /api/debug/, app chosen by
// ?appId= (default: the seed's first app). Nothing here marks anything paid.
//   GET  /api/debug/state
//   POST /api/debug/subscription?stopped=<true|false>&trialStartedDaysAgo=<days>
//   POST /api/debug/purchase/<id>/status/<0..3>      (push 1, 2, 3, or 0 for a returned card order)
//   POST /api/debug/booking/<id>/status/<0..2>       (push 5 cancelled, 6 completed)
//   POST /api/debug/feed   {"text","imageName","videoName","productId","pinned"}   (push 7)
//   POST /api/debug/chat   {"conversationId","body"}
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class DebugApi {

    private final Store mStore;
    private final ChatApi mChat;
    private final FeedApi mFeed;
    private final BookingApi mBooking;
    private final ShopApi mShop;

    DebugApi(Store store, ChatApi chat, FeedApi feed, BookingApi booking, ShopApi shop) {
        mStore = store;
        mChat = chat;
        mFeed = feed;
        mBooking = booking;
        mShop = shop;
    }

    Object route(Call c) throws ApiError {
        synchronized (mStore) {
            String appId = c.query.get("appId");
            try {
                c.app = appId != null ? mStore.apps.get(Integer.parseInt(appId.trim())) : mStore.apps.values().iterator().next();
            } catch (NumberFormatException e) {
                c.app = null;
            }
            if (c.app == null) {
                throw ApiError.bad("ERROR_APP_ID_IS_INVALID");
            }
            if (c.match("GET", "debug/state")) {
                return state(c.app);
            }
            if (c.match("POST", "debug/subscription")) {
                if (c.query.get("stopped") != null) {
                    c.app.stopped = Boolean.parseBoolean(c.query.get("stopped"));
                }
                if (c.query.get("trialStartedDaysAgo") != null) {
                    try {
                        c.app.trialStart = System.currentTimeMillis()
                                - (long) (Double.parseDouble(c.query.get("trialStartedDaysAgo")) * Store.DAY);
                    } catch (NumberFormatException e) {
                        throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
                    }
                }
                return subscription(c.app);
            }
            if (c.match("POST", "debug/purchase/*/status/*")) {
                mShop.setStatus(c.app, c.intArg(0, "ERROR_PURCHASE_ID_IS_INCORRECT"),
                        c.intArg(1, "ERROR_PURCHASE_STATUS_IS_INCORRECT"));
                return Call.OK;
            }
            if (c.match("POST", "debug/booking/*/status/*")) {
                mBooking.setStatus(c.app, c.intArg(0, "ERROR_BOOKING_ID_IS_INCORRECT"),
                        c.intArg(1, "ERROR_BOOKING_STATUS_IS_INCORRECT"));
                return Call.OK;
            }
            if (c.match("POST", "debug/feed")) {
                JsonObject body = c.json();
                Model.User admin = c.app.firstAdmin();
                if (admin == null) {
                    throw ApiError.notFound("ERROR_CLIENT_ID_IS_INCORRECT");
                }
                Boolean pinned = Json.bool(body, "pinned");
                Model.Post p = mFeed.createPost(c.app, admin, Json.str(body, "text"), Json.str(body, "imageName"),
                        Json.str(body, "videoName"), Json.integer(body, "productId"), pinned != null && pinned);
                return FeedApi.postJson(c.app, p, admin);
            }
            if (c.match("POST", "debug/chat")) {
                JsonObject body = c.json();
                Model.Message m = mChat.postAsAdmin(c.app, Json.str(body, "conversationId"), Json.str(body, "body"));
                return ChatApi.messageJson(c.app, m, Model.ADMIN_SIDE);
            }
            return Call.NO_ROUTE;
        }
    }

    private static JsonObject subscription(Store.AppState app) {
        JsonObject o = new JsonObject();
        o.addProperty("trialStart", app.trialStart);
        o.addProperty("trialDays", app.trialDays);
        o.addProperty("trialEnd", Subscription.trialEnd(app));
        o.addProperty("paid", Subscription.isPaid(app));
        o.addProperty("stopped", app.stopped);
        return o;
    }

    private JsonObject state(Store.AppState app) {
        JsonObject o = new JsonObject();
        o.addProperty("appId", app.appId);
        o.add("subscription", subscription(app));
        JsonArray codes = new JsonArray();
        for (Model.User u : app.users.values()) {
            if (u.emailCode != null) {
                JsonObject e = new JsonObject();
                e.addProperty("userId", u.id);
                e.addProperty("pendingEmail", u.pendingEmail);
                e.addProperty("code", u.emailCode);
                codes.add(e);
            }
        }
        o.add("emailCodes", codes);
        JsonArray resets = new JsonArray();
        for (Model.PasswordReset r : app.passwordResets) {
            JsonObject e = new JsonObject();
            e.addProperty("userId", r.userId);
            e.addProperty("email", r.email);
            e.addProperty("code", r.code);
            e.addProperty("time", r.time);
            resets.add(e);
        }
        o.add("passwordResets", resets);
        JsonArray devices = new JsonArray();
        for (Model.Device d : mStore.devices.values()) {
            if (d.appId != app.appId) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("deviceId", d.deviceId);
            e.addProperty("gcmToken", d.gcmToken);
            e.addProperty("userId", d.userId);
            e.addProperty("latitude", d.latitude);
            e.addProperty("longitude", d.longitude);
            List<Map<String, String>> waiting = d.gcmToken != null ? mStore.outbox.get(d.gcmToken) : null;
            e.addProperty("pushesWaiting", waiting != null ? waiting.size() : 0);
            devices.add(e);
        }
        o.add("devices", devices);
        return o;
    }
}
