// Stand-in for the business's server: app config and about-us details, sign-in (POST Token), registration,
// password reset, the caller's account (Client/*), other users' profiles, user search, devices and locations.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AccountApi {

    private static final int LANGUAGE_COUNT = 12;

    private final Store mStore;
    private final ChatApi mChat;

    AccountApi(Store store, ChatApi chat) {
        mStore = store;
        mChat = chat;
    }

    Object route(Call c) throws ApiError {
        if (c.match("GET", "Application/AppConfig/*")) {
            checkAppId(c, c.arg(0));
            return configJson(c.app);
        }
        if (c.match("GET", "AppDetails/App/*")) {
            checkAppId(c, c.arg(0));
            return c.app.details.deepCopy();
        }
        if (c.match("POST", "Token")) {
            return login(c);
        }
        if (c.match("POST", "account/register")) {
            return register(c);
        }
        if (c.match("POST", "account/App/ForgotPassword")) {
            return forgotPassword(c);
        }
        if (c.match("PUT", "Client/DeviceToken")) {
            return deviceToken(c);
        }
        if (c.match("POST", "Client/Logout")) {
            return logout(c);
        }
        if (c.match("PUT", "Client/ChangePassword")) {
            return changePassword(c);
        }
        if (c.match("PUT", "Client/ChangeEmail")) {
            return changeEmail(c);
        }
        if (c.match("POST", "Client/ConfirmEmail/*")) {
            return confirmEmail(c, c.arg(0));
        }
        if (c.match("PUT", "Client/ChangePhone/*")) {
            return changePhone(c, c.arg(0));
        }
        if (c.match("GET", "Client/MyProfile")) {
            return myProfile(c);
        }
        if (c.match("GET", "Client/GetMe")) {
            return accountJson(c.requireUser());
        }
        if (c.match("PUT", "Client")) {
            return saveAccount(c);
        }
        if (c.match("GET", "Client/Profile/*")) {
            return userProfile(c, c.intArg(0, "ERROR_CLIENT_ID_IS_INCORRECT"));
        }
        if (c.match("GET", "Client/App/Search")) {
            return search(c);
        }
        if (c.match("PUT", "PushTracker/Location")) {
            return location(c);
        }
        return Call.NO_ROUTE;
    }

    static void checkAppId(Call c, String given) throws ApiError {
        if (!String.valueOf(c.app.appId).equals(given == null ? null : given.trim())) {
            throw ApiError.bad("ERROR_APP_ID_IS_INCORRECT");
        }
    }

    // ---------------------------------------------------------------- config

    /** The seed's config with schedule times ("09:00") as the milliseconds of the day the app reads. */
    static JsonObject configJson(Store.AppState app) {
        JsonObject config = app.config.deepCopy();
        JsonArray days = config.getAsJsonArray("dailySchedules");
        if (days != null) {
            for (JsonElement e : days) {
                JsonObject day = e.getAsJsonObject();
                periodToMillis(day.getAsJsonObject("workTime"));
                periodToMillis(day.getAsJsonObject("lunchTime"));
            }
        }
        return config;
    }

    private static void periodToMillis(JsonObject period) {
        if (period == null) {
            return;
        }
        for (String key : new String[]{"start", "end"}) {
            JsonElement v = period.get(key);
            if (v != null && v.isJsonPrimitive() && v.getAsString().contains(":")) {
                period.addProperty(key, Store.timeOfDay(v.getAsString()));
            }
        }
    }

    // ---------------------------------------------------------------- sign-in and registration

    private Object login(Call c) throws ApiError {
        Map<String, String> form = c.form();
        String grantType = form.get("grant_type");
        if (grantType != null && !grantType.equals("password")) {
            throw ApiError.oauth("unsupported_grant_type");
        }
        String formApp = form.get("appId");
        if (formApp != null && !formApp.trim().equals(String.valueOf(c.app.appId))) {
            throw ApiError.oauth("ERROR_APP_ID_IS_INCORRECT");
        }
        int role = Model.ROLE_CLIENT;
        try {
            if (form.get("role") != null) {
                role = Integer.parseInt(form.get("role").trim());
            }
        } catch (NumberFormatException e) {
            throw ApiError.oauth("ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
        }
        Model.User user = c.app.userByEmail(form.get("username"));
        if (user == null || user.role != role || !mStore.checkPassword(user, form.get("password"))) {
            throw ApiError.oauth("ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
        }
        String token = mStore.issueToken(c.app, user);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 1209599);
        o.addProperty("firstName", user.firstName);
        o.addProperty("lastName", user.lastName);
        o.addProperty("email", user.email);
        Store.log("user " + user.id + " (" + user.email + ") signed in");
        return o;
    }

    static boolean isEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private Object register(Call c) throws ApiError {
        Map<String, String> form = c.form();
        String formApp = form.get("AppId");
        if (formApp != null && !formApp.trim().equals(String.valueOf(c.app.appId))) {
            throw ApiError.bad("ERROR_APP_ID_IS_INCORRECT");
        }
        String email = form.get("email") != null ? form.get("email").trim() : null;
        String password = form.get("Password");
        if (!isEmail(email)) {
            throw ApiError.bad("ERROR_EMAIL_IS_INVALID");
        }
        if (password == null || password.length() < 6) {
            throw ApiError.bad("ERROR_PASSWORD_IS_INVALID");
        }
        if (c.app.userByEmail(email) != null) {
            throw ApiError.bad("ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
        }
        Model.User u = newClient(mStore, c.app, email);
        mStore.setPassword(u, password);
        Store.log("registered user " + u.id + " (" + email + "); sign-in does not wait for a confirmation");
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        return o;
    }

    static Model.User newClient(Store store, Store.AppState app, String email) {
        Model.User u = new Model.User();
        u.id = app.nextUserId++;
        u.email = email;
        u.role = Model.ROLE_CLIENT;
        u.settings = Store.defaultSettings(app);
        app.users.put(u.id, u);
        return u;
    }

    private Object forgotPassword(Call c) throws ApiError {
        JsonObject body = c.json();
        Integer appId = Json.integer(body, "appId");
        if (appId != null && appId != c.app.appId) {
            throw ApiError.bad("ERROR_APP_ID_IS_INCORRECT");
        }
        String email = Json.str(body, "email");
        if (!isEmail(email)) {
            throw ApiError.bad("ERROR_EMAIL_IS_INVALID");
        }
        Model.User u = c.app.userByEmail(email);
        if (u != null) {
            Model.PasswordReset r = new Model.PasswordReset();
            r.email = u.email;
            r.userId = u.id;
            r.code = mStore.newCode(8);
            r.time = System.currentTimeMillis();
            c.app.passwordResets.add(r);
            Store.log("password reset for user " + u.id + " (" + u.email + "), code " + r.code);
        } else {
            Store.log("password reset asked for unknown address " + email);
        }
        // The same answer either way, so the form does not tell which addresses have accounts.
        return Call.OK;
    }

    // ---------------------------------------------------------------- devices

    private Model.Device device(Store.AppState app, String deviceId) {
        String key = app.appId + ":" + deviceId;
        Model.Device d = mStore.devices.get(key);
        if (d == null) {
            d = new Model.Device();
            d.appId = app.appId;
            d.deviceId = deviceId;
            mStore.devices.put(key, d);
        }
        return d;
    }

    private Object deviceToken(Call c) throws ApiError {
        JsonObject body = c.json();
        String deviceId = Json.str(body, "UniqueDeviceIdentifier");
        if (Json.isEmpty(deviceId)) {
            throw ApiError.bad("ERROR_DEVICE_ID_IS_REQUIRED");
        }
        Model.Device d = device(c.app, deviceId);
        d.gcmToken = Json.str(body, "Token");
        d.applicationType = Json.integer(body, 0, "ApplicationType");
        d.userId = c.user != null ? c.user.id : null;
        Store.log("device " + deviceId + " registered" + (d.userId != null ? " for user " + d.userId : " (anonymous)"));
        return Call.OK;
    }

    private Object logout(Call c) throws ApiError {
        JsonObject body = c.json();
        String deviceId = Json.str(body, "UniqueDeviceIdentifier");
        if (!Json.isEmpty(deviceId)) {
            Model.Device d = device(c.app, deviceId);
            d.userId = null;
            d.gcmToken = Json.str(body, "Token");
        }
        if (c.token != null && c.user != null) {
            mStore.tokens.remove(c.token);
            Store.log("user " + c.user.id + " signed out");
        }
        return Call.OK;
    }

    private Object location(Call c) throws ApiError {
        JsonObject body = c.json();
        String deviceId = Json.str(body, "uniqueDeviceIdentifier");
        if (Json.isEmpty(deviceId)) {
            throw ApiError.bad("ERROR_DEVICE_ID_IS_REQUIRED");
        }
        JsonObject coords = Json.obj(body, "coordinates");
        Double lon = Json.dbl(coords, "longitude");
        Double lat = Json.dbl(coords, "latitude");
        if (lon == null || lat == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw ApiError.bad("ERROR_COORDINATES_ARE_INVALID");
        }
        Model.Device d = device(c.app, deviceId);
        d.longitude = lon;
        d.latitude = lat;
        d.locationTime = System.currentTimeMillis();
        if (c.user != null) {
            d.userId = c.user.id;
        }
        return Call.OK;
    }

    // ---------------------------------------------------------------- the caller's account

    private Object changePassword(Call c) throws ApiError {
        Model.User u = c.requireUser();
        JsonObject body = c.json();
        if (!mStore.checkPassword(u, Json.str(body, "oldPassword"))) {
            throw ApiError.bad("ERROR_PASSWORD_IS_INVALID");
        }
        String newPassword = Json.str(body, "newPassword");
        if (newPassword == null || newPassword.length() < 6) {
            throw ApiError.bad("ERROR_PASSWORD_IS_INVALID");
        }
        mStore.setPassword(u, newPassword);
        return Call.OK;
    }

    private Object changeEmail(Call c) throws ApiError {
        Model.User u = c.requireUser();
        String email = Json.str(c.json(), "email");
        email = email != null ? email.trim() : null;
        if (!isEmail(email)) {
            throw ApiError.bad("ERROR_EMAIL_IS_INVALID");
        }
        Model.User other = c.app.userByEmail(email);
        if (other != null && other != u) {
            throw ApiError.bad("ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
        }
        u.pendingEmail = email;
        u.emailCode = mStore.newCode(6);
        Store.log("email confirmation code for user " + u.id + " (" + email + "): " + u.emailCode);
        return Call.OK;
    }

    private Object confirmEmail(Call c, String code) throws ApiError {
        Model.User u = c.requireUser();
        if (u.emailCode == null || !u.emailCode.equals(code.trim())) {
            throw ApiError.bad("ERROR_CONFIRMATION_CODE_IS_INVALID");
        }
        Model.User other = c.app.userByEmail(u.pendingEmail);
        if (other != null && other != u) {
            throw ApiError.bad("ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
        }
        u.email = u.pendingEmail;
        u.pendingEmail = null;
        u.emailCode = null;
        return Call.OK;
    }

    private Object changePhone(Call c, String phone) throws ApiError {
        Model.User u = c.requireUser();
        String p = phone.trim();
        if (!p.matches("\\+?[0-9 ()\\-]{5,20}")) {
            throw ApiError.bad("ERROR_PHONE_NUMBER_IS_INVALID");
        }
        checkPhoneFree(c.app, u, p);
        u.phoneNumber = p;
        return Call.OK;
    }

    private static String digits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    private static void checkPhoneFree(Store.AppState app, Model.User u, String phone) throws ApiError {
        for (Model.User other : app.users.values()) {
            if (other != u && other.phoneNumber != null && digits(other.phoneNumber).equals(digits(phone))) {
                throw ApiError.bad("ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS");
            }
        }
    }

    static JsonObject settingsJson(Model.Settings s) {
        JsonObject o = new JsonObject();
        o.addProperty("showNotifications", s.showNotifications);
        o.addProperty("notificationInterval", s.notificationInterval);
        o.addProperty("language", s.language);
        o.addProperty("currencyId", s.currencyId);
        return o;
    }

    static JsonObject addressJson(Model.Address a) {
        if (a == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("country", a.country);
        o.addProperty("city", a.city);
        o.addProperty("address", a.address);
        o.addProperty("zip", a.zip);
        return o;
    }

    static Model.Address address(JsonObject o) {
        if (o == null) {
            return null;
        }
        Model.Address a = new Model.Address();
        a.country = Json.str(o, "country");
        a.city = Json.str(o, "city");
        a.address = Json.str(o, "address");
        a.zip = Json.str(o, "zip");
        return a;
    }

    static JsonObject accountJson(Model.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("imageName", u.imageName);
        o.addProperty("firstName", u.firstName);
        o.addProperty("lastName", u.lastName);
        o.addProperty("email", u.email);
        o.addProperty("phoneNumber", u.phoneNumber);
        o.addProperty("birthday", u.birthday);
        o.addProperty("gender", u.gender);
        o.add("settings", settingsJson(u.settings));
        // An account always carries an address object; its fields stay empty until the user sets them.
        o.add("address", addressJson(u.address != null ? u.address : new Model.Address()));
        return o;
    }

    private Object saveAccount(Call c) throws ApiError {
        Model.User u = c.requireUser();
        JsonObject body = c.json();

        String imageName = Json.str(body, "imageName");
        if (imageName != null && !mStore.uploads.containsKey(imageName)) {
            throw ApiError.bad("ERROR_FILE_NAME_IS_INCORRECT");
        }
        Model.Settings settings = null;
        JsonObject s = Json.obj(body, "settings");
        if (s != null) {
            settings = new Model.Settings();
            Boolean show = Json.bool(s, "showNotifications");
            settings.showNotifications = show != null && show;
            settings.notificationInterval = Json.integer(s, 0, "notificationInterval");
            settings.language = Json.integer(s, 0, "language");
            settings.currencyId = Json.integer(s, c.app.defaultCurrencyId(), "currencyId");
            if (settings.language < 0 || settings.language >= LANGUAGE_COUNT) {
                throw ApiError.bad("ERROR_LANGUAGE_ID_IS_INCORRECT");
            }
            if (c.app.currency(settings.currencyId) == null) {
                throw ApiError.bad("ERROR_CURRENCY_ID_IS_INCORRECT");
            }
        }
        String email = Json.str(body, "email");
        email = email != null ? email.trim() : "";
        if (!email.isEmpty() && !email.equalsIgnoreCase(u.email == null ? "" : u.email)) {
            if (!isEmail(email)) {
                throw ApiError.bad("ERROR_EMAIL_IS_INVALID");
            }
            Model.User other = c.app.userByEmail(email);
            if (other != null && other != u) {
                throw ApiError.bad("ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS");
            }
        } else {
            email = u.email;
        }
        String phone = Json.str(body, "phoneNumber");
        phone = phone != null && !phone.trim().isEmpty() ? phone.trim() : null;
        if (phone != null) {
            checkPhoneFree(c.app, u, phone);
        }

        u.imageName = imageName;
        u.firstName = Json.str(body, "firstName");
        u.lastName = Json.str(body, "lastName");
        u.email = email;
        u.phoneNumber = phone;
        Long birthday = Json.lng(body, "birthday");
        u.birthday = birthday != null ? birthday : 0;
        u.gender = Json.integer(body, 0, "gender");
        u.address = address(Json.obj(body, "address"));
        if (settings != null) {
            u.settings = settings;
        }
        return accountJson(u);
    }

    private Object myProfile(Call c) throws ApiError {
        Model.User u = c.requireUser();
        JsonObject o = accountJson(u);
        JsonArray appointments = new JsonArray();
        for (Model.Booking b : c.app.bookings.values()) {
            if (b.userId == u.id) {
                appointments.add(BookingApi.appointmentJson(c.app, b));
            }
        }
        o.add("appointments", appointments);
        JsonArray purchases = new JsonArray();
        for (Model.Purchase p : c.app.purchases.values()) {
            if (p.userId == u.id) {
                purchases.add(ShopApi.purchaseJson(c.app, p));
            }
        }
        o.add("purchases", purchases);
        o.add("feeds", FeedApi.postsOf(mStore, c.app, u.id, u));
        return o;
    }

    private Object userProfile(Call c, int id) throws ApiError {
        Model.User other = c.app.users.get(id);
        if (other == null || other.isAdmin()) {
            throw ApiError.notFound("ERROR_CLIENT_ID_IS_INCORRECT");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", other.id);
        o.addProperty("imageName", other.imageName);
        o.addProperty("firstName", other.firstName);
        o.addProperty("lastName", other.lastName);
        o.add("feeds", FeedApi.postsOf(mStore, c.app, other.id, c.user));
        if (c.user != null && c.user != other) {
            Model.Conversation conv = mChat.directConversation(c.app, c.user.id, other.id);
            if (conv != null) {
                o.add("chat", mChat.conversationJson(c.app, conv, ChatApi.key(c.user)));
            }
        }
        return o;
    }

    private Object search(Call c) throws ApiError {
        Model.User me = c.requireUser();
        String keywords = c.query.get("keywords");
        List<String> words = new ArrayList<>();
        if (keywords != null) {
            for (String w : keywords.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                if (!w.isEmpty()) {
                    words.add(w);
                }
            }
        }
        JsonArray result = new JsonArray();
        for (Model.User u : c.app.users.values()) {
            if (u == me || u.isAdmin()) {
                continue;
            }
            String hay = (u.fullName() + " " + (u.email != null ? u.email : "")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                if (!hay.contains(w)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("imageName", u.imageName);
                o.addProperty("firstName", u.firstName);
                o.addProperty("lastName", u.lastName);
                o.addProperty("email", u.email);
                o.addProperty("phoneNumber", u.phoneNumber);
                result.add(o);
            }
        }
        return result;
    }
}
