package com.ralvevex.app1019.fragments.account;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.models.account.Account;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/** What the account screens' tests share: reaching the screens as a user does, and reading the stand-in back. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Taps the drawer row with this title, as the user does. */
    static void tapDrawerItem(MenuActivity menu, String title) {
        View recycler = menu.findViewById(R.id.navigation_recycler);
        // Frames are paused in tests, so the closed drawer's rows are laid out here.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 600, 1600);
        View row = findText(recycler, title);
        assertTrue("no drawer row " + title, row != null);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppHarness.idle(300);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the app signed out and taps Settings, which shows the login screen. */
    static MenuActivity openLoginFromSettings() {
        return openLoginFromSettings(AppHarness.startApp());
    }

    /** Taps Settings in this started app, which shows the login screen when signed out. */
    static MenuActivity openLoginFromSettings(final MenuActivity menu) {
        tapDrawerItem(menu, "Settings");
        return waitForLoginForm(menu);
    }

    /** Waits until the account screen shows the login form. */
    static MenuActivity waitForLoginForm(final MenuActivity menu) {
        assertTrue("no login screen", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(menu) instanceof MyAccountFragment && loginChild(menu) instanceof LoginFragment;
            }
        }));
        return menu;
    }

    /** The screen in MenuActivity's container. */
    static Fragment shown(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The child MyAccountFragment shows (login, account or settings). */
    static Fragment accountChild(MenuActivity menu) {
        return shown(menu).getChildFragmentManager().findFragmentById(R.id.account_fragment_container);
    }

    /** The visible screen inside the login host (login, sign-up, forgotten password or social). */
    static Fragment loginChild(MenuActivity menu) {
        Fragment host = accountChild(menu);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Fragment fragment, int id) {
        return (T) fragment.getView().findViewById(id);
    }

    /** Clicks, then runs the main looper a little (ButterKnife takes one click per frame). */
    static void click(View button) {
        button.performClick();
        AppHarness.idle(100);
    }

    /** Types this user into the login form and taps Log in; waits for the account screen that follows. */
    static void logIn(final MenuActivity menu, String email, String password) {
        LoginFragment login = (LoginFragment) loginChild(menu);
        ((EditText) view(login, R.id.email_edit)).setText(email);
        ((EditText) view(login, R.id.password_edit)).setText(password);
        clickAndWait(view(login, R.id.main_button), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accountChild(menu) instanceof UserAccountFragment;
            }
        });
    }

    /** Clicks and lets the network and the main looper run until the condition holds. */
    static void clickAndWait(View button, Callable<Boolean> until) {
        button.performClick();
        assertTrue("nothing happened after the click", AppHarness.waitFor(until));
    }

    /** GET on the stand-in's API with this bearer token (or none); the status and the JSON body. */
    static JsonObject get(StandInServer server, String path, String token) throws IOException {
        Request.Builder request = new Request.Builder().url(server.origin() + "/api/" + path).header("appId", "1019");
        if (token != null) {
            request.header("Authorization", "bearer " + token);
        }
        Response response = new OkHttpClient().newCall(request.build()).execute();
        try {
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            body.addProperty("_status", response.code());
            return body;
        } finally {
            response.close();
        }
    }

    static JsonObject debugState(StandInServer server) throws IOException {
        return get(server, "debug/state", null);
    }

    /** Whether the stand-in accepts this email and password. */
    static boolean signsIn(StandInServer server, String email, String password) throws IOException {
        try {
            return AppHarness.token(server, email, password) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Leaves the app signed in as a past login would: the token and the account in the app's store. */
    static String signedIn(StandInServer server, String token) throws IOException {
        AccountManager accounts = AppHarness.accountManager();
        accounts.storeToken(token);
        accounts.storeAccount(new Gson().fromJson(get(server, "Client/GetMe", token), Account.class));
        return token;
    }

    /** The bearer token the stand-in's social sign-in page hands out for this network account. */
    static String socialToken(StandInServer server, String network, String externalId) throws IOException {
        Request request = new Request.Builder().url(server.origin() + "/api/Social/Login/Choose?network=" + network
                + "&appId=1019&account=" + externalId).build();
        Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute();
        try {
            String location = response.header("Location");
            return location.substring(location.indexOf("access_token=") + 13, location.indexOf('&', location.indexOf("access_token=")));
        } finally {
            response.close();
        }
    }
}
