package com.ralvevex.app1019;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.activities.SplashActivity;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.modules.AccountManagerModule;
import com.ralvevex.app1019.components.modules.AccountManagerModule_ProvideAccountManagerFactory;
import com.ralvevex.app1019.models.account.Account;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Provider;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/**
 * What the app's tests share: the stand-in server on a free loopback port with the host setting
 * pointing at it, a start through SplashActivity as the launcher does, and waiting for the
 * network while the main looper runs.
 */
public final class AppHarness {

    private AppHarness() {
    }

    public static StandInServer startServer() throws IOException {
        // Frames run only as the clock moves, so endless spinner animations cannot hold a test up.
        ShadowChoreographer.setPaused(true);
        StandInServer server = StandInServer.start(0);
        System.setProperty(Configuration.HOST_PROPERTY, server.origin());
        return server;
    }

    public static void stopServer(StandInServer server) {
        System.clearProperty(Configuration.HOST_PROPERTY);
        server.stop();
    }

    /** Lets background work and the main looper run for about the given time. */
    public static void idle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s; returns whether it held. */
    public static boolean waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                if (condition.call()) {
                    return true;
                }
                idle(50);
            }
            return condition.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from SplashActivity and returns the MenuActivity it opens, resumed. */
    public static MenuActivity startApp() {
        return startAppController().get();
    }

    /** As startApp, with the MenuActivity's controller, for tests that recreate or stop it. */
    public static ActivityController<MenuActivity> startAppController() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started = shadowOf(splash).getNextStartedActivity();
                if (started != null && started.getComponent() != null
                        && started.getComponent().getClassName().equals(MenuActivity.class.getName())) {
                    next[0] = started;
                }
                return next[0] != null;
            }
        });
        assertNotNull("SplashActivity did not start MenuActivity", next[0]);
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, next[0]).setup();
        idle(1000);
        return menu;
    }

    /**
     * Recreates the MenuActivity as a rotation does: its state saved, the old one destroyed, a
     * new one restored from that state; returns the new one's controller.
     */
    public static ActivityController<MenuActivity> recreate(ActivityController<MenuActivity> controller) {
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        ActivityController<MenuActivity> recreated = Robolectric.buildActivity(MenuActivity.class,
                controller.getIntent()).setup(state);
        idle(300);
        return recreated;
    }

    /** The app's own account store, over the same preferences that the app's graph uses. */
    public static AccountManager accountManager() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        return AccountManagerModule_ProvideAccountManagerFactory.create(new AccountManagerModule(),
                new Provider<SharedPreferences>() {
                    @Override
                    public SharedPreferences get() {
                        return preferences;
                    }
                }).get();
    }

    /** Signs in at the stand-in as the given user and returns the bearer token. */
    public static String token(StandInServer server, String email, String password) throws IOException {
        Request request = new Request.Builder().url(server.origin() + "/api/Token")
                .header("appId", "1019")
                .post(new FormBody.Builder().add("username", email).add("password", password)
                        .add("grant_type", "password").add("role", "1").add("appId", "1019").build())
                .build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("access_token").getAsString();
        } finally {
            response.close();
        }
    }

    /** Signs in at the stand-in and stores the token and the GetMe account as a finished login does; returns the token. */
    public static String signIn(StandInServer server, String email, String password) throws IOException {
        String token = token(server, email, password);
        Request request = new Request.Builder().url(server.origin() + "/api/Client/GetMe")
                .header("appId", "1019").header("Authorization", "bearer " + token).build();
        Response response = new OkHttpClient().newCall(request).execute();
        try {
            AccountManager accounts = accountManager();
            accounts.storeToken(token);
            accounts.storeAccount(new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(response.body().string(), Account.class));
        } finally {
            response.close();
        }
        return token;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
