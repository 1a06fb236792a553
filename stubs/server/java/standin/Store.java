// Stand-in for the business's server: all of its state, in memory, filled at start from
// stubs/server/resources/standin/seed.json. Every handler works under the lock of the one Store object.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final long MINUTE = 60000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    /** One app of the business platform, chosen by the appId header. */
    static final class AppState {
        int appId;
        JsonObject config;
        JsonObject details;
        int timeOffsetHours;
        int slotStepMinutes = 30;
        Model.DaySchedule[] businessSchedule;

        long trialStart;
        int trialDays;
        boolean stopped;

        final Map<Integer, Model.User> users = new LinkedHashMap<>();
        final List<Model.SocialAccount> socialAccounts = new ArrayList<>();
        final List<Model.PasswordReset> passwordResets = new ArrayList<>();

        final Map<Integer, Model.Post> posts = new LinkedHashMap<>();

        final Map<Integer, Model.Staff> staff = new LinkedHashMap<>();
        final Map<Integer, Model.BookingCategory> bookingCategories = new LinkedHashMap<>();
        final Map<Integer, Model.Service> services = new LinkedHashMap<>();
        final Map<Integer, Model.Booking> bookings = new LinkedHashMap<>();

        final Map<String, Model.Conversation> conversations = new LinkedHashMap<>();
        final List<Model.Message> messages = new ArrayList<>();

        final Map<Integer, Model.ShopCategory> shopCategories = new LinkedHashMap<>();
        final Map<Integer, Model.Product> products = new LinkedHashMap<>();
        final Map<Integer, List<Integer>> wishes = new HashMap<>();
        final Map<String, Model.Coupon> coupons = new LinkedHashMap<>();
        final Map<Integer, Model.Purchase> purchases = new LinkedHashMap<>();

        final Map<Integer, Model.Album> albums = new LinkedHashMap<>();

        int nextUserId = 1;
        int nextPostId = 1;
        int nextCommentId = 1;
        int nextLikeId = 1;
        int nextBookingId = 1;
        int nextConversationId = 1;
        int nextPurchaseId = 1;

        Model.User userByEmail(String email) {
            if (email == null) {
                return null;
            }
            for (Model.User u : users.values()) {
                if (u.email != null && u.email.equalsIgnoreCase(email.trim())) {
                    return u;
                }
            }
            return null;
        }

        Model.User firstAdmin() {
            for (Model.User u : users.values()) {
                if (u.isAdmin()) {
                    return u;
                }
            }
            return null;
        }

        List<Model.User> admins() {
            List<Model.User> list = new ArrayList<>();
            for (Model.User u : users.values()) {
                if (u.isAdmin()) {
                    list.add(u);
                }
            }
            return list;
        }

        JsonArray currencies() {
            return config.getAsJsonArray("currencies");
        }

        JsonObject currency(int id) {
            for (JsonElement e : currencies()) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        int defaultCurrencyId() {
            return currencies().get(0).getAsJsonObject().get("id").getAsInt();
        }

        /** The caller's currency: the one in their settings when the app has it, else the app's first. */
        int currencyOf(Model.User user) {
            if (user != null && user.settings != null && currency(user.settings.currencyId) != null) {
                return user.settings.currencyId;
            }
            return defaultCurrencyId();
        }

        JsonObject appSettings() {
            return config.getAsJsonObject("settings");
        }

        /** A Boolean app setting; absent means the given default, as the app reads it. */
        boolean setting(String key, boolean absent) {
            JsonElement e = appSettings().get(key);
            return e == null || e.isJsonNull() ? absent : e.getAsBoolean();
        }

        /** The business's local time now, as GMT milliseconds (the way the app reads schedule times). */
        long localNow() {
            return System.currentTimeMillis() + timeOffsetHours * HOUR;
        }
    }

    static final class TokenEntry {
        final int appId;
        final int userId;

        TokenEntry(int appId, int userId) {
            this.appId = appId;
            this.userId = userId;
        }
    }

    static final class HubEntry {
        final long seq;
        final String json;

        HubEntry(long seq, String json) {
            this.seq = seq;
            this.json = json;
        }
    }

    static final class HubUser {
        final List<HubEntry> entries = new ArrayList<>();
        int openPolls;
        long lastPollEnd;
    }

    static final long CONNECTED_GRACE_MS = 30000L;

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    final Map<Integer, AppState> apps = new LinkedHashMap<>();
    final Map<String, TokenEntry> tokens = new HashMap<>();
    final Map<String, Model.Upload> uploads = new HashMap<>();
    /** Devices by appId + ":" + uniqueDeviceIdentifier. */
    final Map<String, Model.Device> devices = new LinkedHashMap<>();
    /** Push bundles waiting for the GCM stand-in, by GCM token. */
    final Map<String, List<Map<String, String>>> outbox = new HashMap<>();
    /** Chat hub queues by appId + ":" + userId. */
    final Map<String, HubUser> hub = new HashMap<>();
    long hubSeq;
    int nextMessageId = 1;

    // ---------------------------------------------------------------- seed

    static Store fromSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/standin/seed.json");
        if (in == null) {
            throw new IOException("standin/seed.json is not on the class path");
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            Store store = new Store();
            store.load(JsonParser.parseReader(reader).getAsJsonObject());
            return store;
        } finally {
            reader.close();
        }
    }

    private <T> List<T> list(JsonObject o, String key, TypeToken<List<T>> type) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return new ArrayList<>();
        }
        List<T> list = gson.fromJson(e, type.getType());
        return list != null ? list : new ArrayList<T>();
    }

    private void load(JsonObject seed) {
        long now = System.currentTimeMillis();
        for (Model.SeedImage img : list(seed, "images", new TypeToken<List<Model.SeedImage>>() { })) {
            Model.Upload u = new Model.Upload();
            u.name = img.name;
            u.contentType = "image/png";
            u.bytes = Images.placeholderPng(img.width, img.height, Images.parseColor(img.color));
            u.width = img.width;
            u.height = img.height;
            uploads.put(u.name, u);
        }
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            JsonObject a = e.getAsJsonObject();
            AppState app = new AppState();
            app.appId = a.get("appId").getAsInt();
            app.config = a.getAsJsonObject("config");
            app.details = a.getAsJsonObject("details");
            app.timeOffsetHours = app.config.has("timeOffsetInHours") ? app.config.get("timeOffsetInHours").getAsInt() : 0;
            if (a.has("slotStepMinutes")) {
                app.slotStepMinutes = a.get("slotStepMinutes").getAsInt();
            }
            app.businessSchedule = schedule(app.config.getAsJsonArray("dailySchedules"));
            JsonObject sub = a.getAsJsonObject("subscription");
            app.trialDays = sub.get("trialDays").getAsInt();
            app.trialStart = now - (long) (sub.get("trialStartedDaysAgo").getAsDouble() * DAY);
            app.stopped = sub.has("stopped") && sub.get("stopped").getAsBoolean();

            for (Model.User u : list(a, "users", new TypeToken<List<Model.User>>() { })) {
                setPassword(u, u.password);
                u.password = null;
                if (u.settings == null) {
                    u.settings = defaultSettings(app);
                }
                app.users.put(u.id, u);
                app.nextUserId = Math.max(app.nextUserId, u.id + 1);
            }
            app.socialAccounts.addAll(list(a, "socialAccounts", new TypeToken<List<Model.SocialAccount>>() { }));

            for (Model.Staff s : list(a, "staff", new TypeToken<List<Model.Staff>>() { })) {
                s.schedule = new Model.DaySchedule[7];
                for (int d = 0; d < 7; d++) {
                    Model.DaySchedule base = app.businessSchedule[d];
                    Model.DaySchedule own = new Model.DaySchedule();
                    own.dayOff = base.dayOff || s.daysOff.contains(d);
                    own.lunchOff = base.lunchOff;
                    own.workStart = base.workStart;
                    own.workEnd = base.workEnd;
                    own.lunchStart = base.lunchStart;
                    own.lunchEnd = base.lunchEnd;
                    s.schedule[d] = own;
                }
                app.staff.put(s.id, s);
            }
            for (Model.BookingCategory c : list(a, "bookingCategories", new TypeToken<List<Model.BookingCategory>>() { })) {
                app.bookingCategories.put(c.id, c);
            }
            for (Model.Service s : list(a, "services", new TypeToken<List<Model.Service>>() { })) {
                for (Model.Session session : s.sessions) {
                    session.startMs = timeOfDay(session.start);
                    session.endMs = timeOfDay(session.end);
                }
                app.services.put(s.id, s);
            }

            for (Model.ShopCategory c : list(a, "shopCategories", new TypeToken<List<Model.ShopCategory>>() { })) {
                app.shopCategories.put(c.id, c);
            }
            for (Model.Product p : list(a, "products", new TypeToken<List<Model.Product>>() { })) {
                app.products.put(p.id, p);
            }
            for (Model.Coupon c : list(a, "coupons", new TypeToken<List<Model.Coupon>>() { })) {
                app.coupons.put(c.code.toUpperCase(), c);
            }
            for (Model.Album al : list(a, "albums", new TypeToken<List<Model.Album>>() { })) {
                for (Model.AlbumItem item : al.items) {
                    item.likes = new java.util.LinkedHashSet<>();
                }
                app.albums.put(al.id, al);
            }
            for (Model.Post p : list(a, "feed", new TypeToken<List<Model.Post>>() { })) {
                Model.User owner = app.users.get(p.ownerId);
                p.ownerType = owner != null && owner.isAdmin() ? Model.ROLE_ADMIN : Model.ROLE_CLIENT;
                p.createdOn = now - (long) (p.createdHoursAgo * HOUR);
                p.likes = new LinkedHashMap<>();
                p.comments = new ArrayList<>();
                p.reports = new ArrayList<>();
                Model.Upload media = uploads.get(p.imageName);
                if (media != null) {
                    p.width = media.width;
                    p.height = media.height;
                }
                app.posts.put(p.id, p);
                app.nextPostId = Math.max(app.nextPostId, p.id + 1);
            }
            apps.put(app.appId, app);
        }
    }

    static Model.Settings defaultSettings(AppState app) {
        Model.Settings s = new Model.Settings();
        s.showNotifications = true;
        s.notificationInterval = 0;
        s.language = 0;
        s.currencyId = app.defaultCurrencyId();
        return s;
    }

    /** "HH:mm" to milliseconds of the day. */
    static long timeOfDay(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * HOUR + Integer.parseInt(p[1]) * MINUTE;
    }

    private static Model.DaySchedule[] schedule(JsonArray days) {
        Model.DaySchedule[] result = new Model.DaySchedule[7];
        for (int d = 0; d < 7; d++) {
            result[d] = new Model.DaySchedule();
            result[d].dayOff = true;
            result[d].lunchOff = true;
        }
        for (JsonElement e : days) {
            JsonObject o = e.getAsJsonObject();
            Model.DaySchedule s = result[o.get("dayOfWeek").getAsInt()];
            s.dayOff = o.has("isDayOff") && o.get("isDayOff").getAsBoolean();
            s.lunchOff = o.has("isLunchTimeOff") && o.get("isLunchTimeOff").getAsBoolean();
            s.workStart = timeOfDay(o.getAsJsonObject("workTime").get("start").getAsString());
            s.workEnd = timeOfDay(o.getAsJsonObject("workTime").get("end").getAsString());
            s.lunchStart = timeOfDay(o.getAsJsonObject("lunchTime").get("start").getAsString());
            s.lunchEnd = timeOfDay(o.getAsJsonObject("lunchTime").get("end").getAsString());
        }
        return result;
    }

    // ---------------------------------------------------------------- accounts

    void setPassword(Model.User u, String password) {
        if (password == null) {
            u.salt = null;
            u.passwordHash = null;
            return;
        }
        u.salt = new byte[16];
        random.nextBytes(u.salt);
        u.passwordHash = hash(u.salt, password);
    }

    boolean checkPassword(Model.User u, String password) {
        return u.passwordHash != null && password != null && MessageDigest.isEqual(u.passwordHash, hash(u.salt, password));
    }

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new opaque, URL-safe bearer token for this user. */
    String issueToken(AppState app, Model.User user) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        String token = sb.toString();
        tokens.put(token, new TokenEntry(app.appId, user.id));
        return token;
    }

    /** The user a token belongs to in this app, or null. */
    Model.User userOfToken(AppState app, String token) {
        if (token == null) {
            return null;
        }
        TokenEntry t = tokens.get(token);
        if (t == null || t.appId != app.appId) {
            return null;
        }
        return app.users.get(t.userId);
    }

    /** The app and user of a token, whatever app it is, or null. */
    Object[] tokenOwner(String token) {
        TokenEntry t = token == null ? null : tokens.get(token);
        if (t == null) {
            return null;
        }
        AppState app = apps.get(t.appId);
        Model.User u = app != null ? app.users.get(t.userId) : null;
        return u != null ? new Object[]{app, u} : null;
    }

    String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- push outbox

    /** Queues a push bundle for every device of the user that has a GCM token. */
    void pushToUser(AppState app, int userId, Map<String, String> bundle) {
        for (Model.Device d : devices.values()) {
            if (d.appId == app.appId && d.userId != null && d.userId == userId) {
                queue(d, bundle);
            }
        }
    }

    /** Queues a push bundle for every device of the app, signed in or not, except the given user's. */
    void pushToApp(AppState app, Integer exceptUserId, Map<String, String> bundle) {
        for (Model.Device d : devices.values()) {
            if (d.appId == app.appId && (exceptUserId == null || d.userId == null || !d.userId.equals(exceptUserId))) {
                queue(d, bundle);
            }
        }
    }

    private void queue(Model.Device d, Map<String, String> bundle) {
        if (d.gcmToken == null || d.gcmToken.isEmpty()) {
            return;
        }
        List<Map<String, String>> list = outbox.get(d.gcmToken);
        if (list == null) {
            list = new ArrayList<>();
            outbox.put(d.gcmToken, list);
        }
        list.add(new LinkedHashMap<>(bundle));
        log("push queued for device " + d.deviceId + ": " + bundle.get("type"));
    }

    static Map<String, String> bundle(int type, String key, String value) {
        Map<String, String> b = new LinkedHashMap<>();
        b.put("type", String.valueOf(type));
        b.put(key, value);
        return b;
    }

    // ---------------------------------------------------------------- chat hub

    HubUser hubUser(AppState app, int userId) {
        String key = app.appId + ":" + userId;
        HubUser h = hub.get(key);
        if (h == null) {
            h = new HubUser();
            hub.put(key, h);
        }
        return h;
    }

    boolean isConnected(AppState app, int userId) {
        HubUser h = hub.get(app.appId + ":" + userId);
        return h != null && (h.openPolls > 0 || System.currentTimeMillis() - h.lastPollEnd < CONNECTED_GRACE_MS);
    }

    /** Queues one hub message for the user and wakes their waiting poll. Caller holds the Store lock. */
    void hubSend(AppState app, int userId, JsonObject frame) {
        HubUser h = hubUser(app, userId);
        h.entries.add(new HubEntry(++hubSeq, StandInServer.GSON.toJson(frame)));
        while (h.entries.size() > 500) {
            h.entries.remove(0);
        }
        notifyAll();
    }

    static void log(String line) {
        System.out.println("standin: " + line);
    }

}
