/*
 * Checks that push registration reaches the server. Each test finds the RegistrationIntentService
 * intent that the app started and runs it on a worker thread through handle. It then reads the
 * server's debug state for the record keyed by the device id that setUp writes into
 * Settings.Secure. The first test signs a user in and opens the menu before draining the started
 * services; the second starts registration from IdListenerService.onTokenRefresh. Both tests
 * compare the uploaded token with a fresh InstanceID.getToken call for the same scope, so they
 * hold for whatever token that library yields in this environment.
 */
package com.ralvevex.app1019.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.service.ChatService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/**
 * Push registration: the menu (and a token refresh) start RegistrationIntentService, which uploads
 * the device's push token with PUT Client/DeviceToken, read back from the stand-in's device list.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    /**
     * Written into Settings.Secure.ANDROID_ID in setUp; device() matches the server's "deviceId"
     * field against it, so a null from device() means no upload carried this id.
     */
    private static final String DEVICE_ID = "9f8e7d6c5b4a3921";

    private final OkHttpClient mClient = new OkHttpClient();
    private StandInServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // A server is started before each test and stopped in tearDown; mServer.origin() is the
        // base URL for every request below.
        mServer = AppHarness.startServer();
        mApp = RuntimeEnvironment.getApplication();
        // Set before any app code runs, so code that reads ANDROID_ID sees this value.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    @Test
    public void menuRegistersThisDevicesPushTokenForTheSignedInUser() throws Exception {
        // The token and the account fetched from GetMe are both stored before startApp, so the app
        // starts with a signed-in user whose id the userId check below expects.
        String token = AppHarness.token(mServer, "anna@example.com", "anna-pass");
        AppHarness.accountManager().storeToken(token);
        AppHarness.accountManager().storeAccount(new Gson().fromJson(get("/api/Client/GetMe", token), Account.class));

        MenuActivity menu = AppHarness.startApp();
        // Removes the menu from the default EventBus, so events posted while the registration runs
        // below are not delivered to it.
        EventBus.getDefault().unregister(menu);
        List<String> started = new ArrayList<>();
        Intent registration = null;
        // Drains the queue of started services: each getNextStartedService call removes one intent
        // and returns null once none is left. Every class name lands in started for the failure
        // messages, and the last RegistrationIntentService intent is kept.
        for (Intent i = shadowOf(mApp).getNextStartedService(); i != null; i = shadowOf(mApp).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
            if (i.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                registration = i;
            }
        }
        assertNotNull("no registration started: " + started, registration);
        assertTrue("no chat connection tried: " + started, started.contains(ChatService.class.getName()));

        handle(registration);

        JsonObject device = device();
        assertNotNull("the stand-in has no such device", device);
        // Compared with a new getToken call using the same null arguments and the "GCM" scope, so
        // the expected token is whatever that call returns here.
        assertEquals(InstanceID.getInstance(mApp).getToken(null, "GCM", null), device.get("gcmToken").getAsString());
        // The id of the account signed in above; ChatServiceTest addresses the same user as chat
        // member 2.
        assertEquals(2, device.get("userId").getAsInt());
    }

    @Test
    public void tokenRefreshRegistersAgain() throws Exception {
        // No user is signed in here: onTokenRefresh is called directly on a created
        // IdListenerService, and the very next started service must be the registration.
        Robolectric.buildService(IdListenerService.class).create().get().onTokenRefresh();
        Intent registration = shadowOf(mApp).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        handle(registration);

        // Only the token is compared in this test, not userId, since no account was stored before
        // the refresh.
        assertEquals(InstanceID.getInstance(mApp).getToken(null, "GCM", null), device().get("gcmToken").getAsString());
    }

    /**
     * Runs the intent as the IntentService's worker would: onHandleIntent waits for the upload,
     * whose answer arrives on the main looper, so the looper runs meanwhile.
     */
    private void handle(final Intent intent) {
        // Built and created through Robolectric so that onCreate runs, but onHandleIntent is
        // called by hand rather than through startCommand.
        final RegistrationIntentService service =
                Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().get();
        final Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                service.onHandleIntent(intent);
            }
        });
        worker.start();
        // Liveness of the worker is the only completion signal; if the upload never answers, the
        // worker stays alive, waitFor reports false and the test fails with this message.
        assertTrue("onHandleIntent never returned", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !worker.isAlive();
            }
        }));
    }

    /**
     * Sends an authenticated GET with the appId and bearer headers that the app's API calls carry,
     * and returns the body as text. Closing in finally releases the connection even when reading
     * the body throws.
     */
    private String get(String path, String token) throws Exception {
        Request request = new Request.Builder().url(mServer.origin() + path).header("appId", "1019")
                .header("Authorization", "bearer " + token).build();
        Response response = mClient.newCall(request).execute();
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Reads /api/debug/state without authorization, walks its "devices" array and returns the
     * first entry whose deviceId equals DEVICE_ID. It returns null when no entry matches.
     */
    private JsonObject device() throws Exception {
        Request request = new Request.Builder().url(mServer.origin() + "/api/debug/state").build();
        Response response = mClient.newCall(request).execute();
        try {
            for (JsonElement e : JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("devices")) {
                if (DEVICE_ID.equals(e.getAsJsonObject().get("deviceId").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        } finally {
            response.close();
        }
    }
}
