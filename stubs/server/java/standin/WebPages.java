// Stand-in for the business's server: the web pages the app opens in a WebView, the social sign-in page and the card
// payment page. Sign-in and billing are not rebuilt: sign-in hands out a token for one of the chosen network's
// accounts that the seed lists, and the payment page always answers unpaid. Paths match without case.
//
// Social sign-in (WebSocialLoginFragment; type is the app's SocialLoginType, 0 Facebook, 1 Instagram; "network" with
// facebook or instagram is read as well; appId defaults to the seed's first app):
//   GET <host>/api/Social/Login?type=<0|1>[&appId=1019]
//       a page listing that network's accounts; each links to
//   GET <host>/api/Social/Login/Choose?network=<facebook|instagram>&appId=1019&account=<externalId>
//       which answers 302 Location: <host>/api/Social/Done?access_token=<token>&network=<network>
//   GET <host>/api/Social/Done?access_token=<token>...   (a plain "signed in" page)
//       The WebView catches the URL carrying access_token=<token> (a bearer token, as from POST Token). The page's
//       Cancel link goes to <host>/api/Social/Done?error=access_denied (no token).
//
// Card payment (PurchaseResponse.redirectUrl of a card purchase, for WebPaymentFragment):
//   GET  <host>/api/payment/pay?appId=1019&purchaseId=<id>   the order and a Pay button (form posts to the same URL)
//   POST <host>/api/payment/pay?appId=1019&purchaseId=<id>   the billing stand-in answers unpaid:
//       302 Location: <host>/api/payment/fail?purchaseId=<id>
//   The Cancel link goes to <host>/api/payment/cancel?purchaseId=<id>. No path leads to a success page.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

final class WebPages {

    private final Store mStore;

    WebPages(Store store) {
        mStore = store;
    }

    static String paymentUrl(String base, int appId, int purchaseId) {
        return base + "/api/payment/pay?appId=" + appId + "&purchaseId=" + purchaseId;
    }

    void handle(Call c) throws ApiError, IOException {
        if (c.match("GET", "social/login")) {
            socialPage(c);
        } else if (c.match("GET", "social/login/choose")) {
            socialChoose(c);
        } else if (c.match("GET", "social/done")) {
            boolean ok = c.query.get("access_token") != null;
            html(c, ok ? "Signed in" : "Sign-in cancelled",
                    ok ? "<p>You are signed in. You can return to the app.</p>" : "<p>Nothing was signed in.</p>");
        } else if (c.match("GET", "payment/pay")) {
            paymentPage(c);
        } else if (c.match("POST", "payment/pay")) {
            pay(c);
        } else if (c.match("GET", "payment/fail") || c.match("GET", "payment/cancel")) {
            html(c, "Payment not completed", "<p>The payment for order #" + esc(c.query.get("purchaseId"))
                    + " was not made. The order stays unpaid.</p>");
        } else {
            throw ApiError.notFound("ERROR_NOT_FOUND");
        }
    }

    private Store.AppState app(Call c) throws ApiError {
        String appId = c.query.get("appId");
        if (appId == null) {
            appId = c.header("appId");
        }
        Store.AppState app = null;
        try {
            app = appId != null ? mStore.apps.get(Integer.parseInt(appId.trim())) : mStore.apps.values().iterator().next();
        } catch (NumberFormatException ignored) {
            // answered below
        }
        if (app == null) {
            throw ApiError.bad("ERROR_APP_ID_IS_INVALID");
        }
        return app;
    }

    private static String network(String given) throws ApiError {
        String n = given != null ? given.trim().toLowerCase(Locale.ROOT) : "";
        if (n.equals("0") || n.equals("facebook")) {
            return "facebook";
        }
        if (n.equals("1") || n.equals("instagram")) {
            return "instagram";
        }
        throw ApiError.bad("ERROR_SOCIAL_NETWORK_IS_INCORRECT");
    }

    private static String title(String network) {
        return network.substring(0, 1).toUpperCase(Locale.ROOT) + network.substring(1);
    }

    private void socialPage(Call c) throws ApiError, IOException {
        String network = network(c.query.get("type") != null ? c.query.get("type") : c.query.get("network"));
        StringBuilder b = new StringBuilder();
        synchronized (mStore) {
            Store.AppState app = app(c);
            b.append("<p>Sign in to ").append(esc(brand(app))).append(" with ").append(title(network)).append(".</p><ul>");
            for (Model.SocialAccount a : app.socialAccounts) {
                if (!a.network.equals(network)) {
                    continue;
                }
                String link = "/api/Social/Login/Choose?network=" + network + "&appId=" + app.appId
                        + "&account=" + enc(a.externalId);
                b.append("<li><a href=\"").append(esc(link)).append("\">Continue as ")
                        .append(esc(a.firstName + " " + a.lastName)).append("</a></li>");
            }
        }
        b.append("</ul><p><a href=\"/api/Social/Done?error=access_denied\">Cancel</a></p>");
        html(c, title(network) + " sign-in", b.toString());
    }

    private void socialChoose(Call c) throws ApiError, IOException {
        String network = network(c.query.get("network"));
        String externalId = c.query.get("account");
        String token;
        synchronized (mStore) {
            Store.AppState app = app(c);
            Model.SocialAccount account = null;
            for (Model.SocialAccount a : app.socialAccounts) {
                if (a.network.equals(network) && a.externalId.equals(externalId)) {
                    account = a;
                }
            }
            if (account == null) {
                throw ApiError.notFound("ERROR_SOCIAL_ACCOUNT_IS_INCORRECT");
            }
            // The network's account is linked to an app user on first use: the one with the same email, or a new one.
            Model.User user = account.userId != null ? app.users.get(account.userId) : null;
            if (user == null) {
                user = app.userByEmail(account.email);
                if (user == null) {
                    user = AccountApi.newClient(mStore, app, account.email);
                    user.firstName = account.firstName;
                    user.lastName = account.lastName;
                    user.imageName = account.imageName;
                }
                account.userId = user.id;
            }
            if (user.isAdmin()) {
                throw ApiError.forbidden("ERROR_USERNAME_OR_PASSWORD_IS_INVALID");
            }
            Subscription.check(app);
            token = mStore.issueToken(app, user);
            Store.log("user " + user.id + " signed in with " + network);
        }
        c.exchange.getResponseHeaders().set("Location",
                c.baseUrl() + "/api/Social/Done?access_token=" + token + "&network=" + network);
        StandInServer.send(c.exchange, 302, "text/html; charset=utf-8", new byte[0]);
    }

    private void paymentPage(Call c) throws ApiError, IOException {
        StringBuilder b = new StringBuilder();
        int purchaseId;
        synchronized (mStore) {
            Store.AppState app = app(c);
            Model.Purchase p = purchase(app, c);
            purchaseId = p.id;
            JsonObject currency = app.currency(p.currencyId);
            b.append("<p>").append(esc(brand(app))).append(", order #").append(p.id).append(": ")
                    .append(esc(currency.get("symbolNative").getAsString())).append(String.format(Locale.ROOT, "%.2f", p.price))
                    .append("</p>");
            b.append("<form method=\"post\" action=\"").append(esc(paymentUrl("", app.appId, p.id))).append("\">")
                    .append("<p><label>Card number <input name=\"card\" inputmode=\"numeric\"></label></p>")
                    .append("<p><label>Expiry <input name=\"expiry\" placeholder=\"MM/YY\"></label></p>")
                    .append("<p><label>CVC <input name=\"cvc\" inputmode=\"numeric\"></label></p>")
                    .append("<p><button type=\"submit\">Pay</button></p></form>");
        }
        b.append("<p><a href=\"/api/payment/cancel?purchaseId=").append(purchaseId).append("\">Cancel</a></p>");
        html(c, "Payment", b.toString());
    }

    private void pay(Call c) throws ApiError, IOException {
        int purchaseId;
        synchronized (mStore) {
            Store.AppState app = app(c);
            Model.Purchase p = purchase(app, c);
            purchaseId = p.id;
            // The billing stand-in: no payment goes through.
            p.paid = false;
            Store.log("payment for order #" + p.id + ": unpaid");
        }
        c.exchange.getResponseHeaders().set("Location",
                c.baseUrl() + "/api/payment/fail?purchaseId=" + purchaseId);
        StandInServer.send(c.exchange, 302, "text/html; charset=utf-8", new byte[0]);
    }

    private static Model.Purchase purchase(Store.AppState app, Call c) throws ApiError {
        Model.Purchase p = null;
        try {
            p = app.purchases.get(Integer.parseInt(c.query.get("purchaseId").trim()));
        } catch (RuntimeException ignored) {
            // answered below
        }
        if (p == null) {
            throw ApiError.notFound("ERROR_PURCHASE_ID_IS_INCORRECT");
        }
        return p;
    }

    private static String brand(Store.AppState app) {
        return app.config.getAsJsonObject("appBrand").get("name").getAsString();
    }

    private static void html(Call c, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        StandInServer.send(c.exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
