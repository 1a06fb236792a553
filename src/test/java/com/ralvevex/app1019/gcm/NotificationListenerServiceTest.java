/*
 * Checks push handling from a message on the server to the screen that tapping its notification
 * opens. setUp starts a fresh server, fixes the device's ANDROID_ID and stores a signed-in
 * account's token and data. It then registers this device's push token with the server and starts
 * MenuActivity once. One test sends a real chat message through the API and lets
 * NotificationListenerService fetch it; the other feeds pushes straight into onMessageReceived.
 * Each tap is played by building MenuActivity from the notification's content intent, and every
 * activity built is recorded so tearDown can unregister it from the default EventBus before the
 * server stops.
 */
package com.ralvevex.app1019.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.chat.ChatRoomFragment;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment;
import com.ralvevex.app1019.models.account.Account;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * Push notifications: NotificationListenerService hands each push to NotificationHandler, which
 * shows it; tapping it opens the screen the push is about.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerServiceTest {

    /**
     * Written as the device's ANDROID_ID in setUp and sent as UniqueDeviceIdentifier, so the app
     * and the registration report the same device.
     */
    private static final String DEVICE_ID = "5a4b3c2d1e0f9a8b";
    /**
     * The id the chat notification is posted under, used to look it up in the notification
     * manager.
     */
    private static final int CHAT_NOTIFICATION_ID = 100;

    /**
     * One client reused for every API call a test makes.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Every MenuActivity started in a test, kept so tearDown can unregister each from EventBus.
     */
    private final List<MenuActivity> mMenus = new ArrayList<>();
    private StandInServer mServer;
    private Application mApp;
    /**
     * Robolectric's record of posted notifications, queried by id.
     */
    private ShadowNotificationManager mNotifications;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        mApp = RuntimeEnvironment.getApplication();
        // Set before the app starts, so the identifier the app reads matches the one registered
        // below.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        mNotifications = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
        // Anna on this device: signed in, her push token registered, the config stored by a first start.
        String token = AppHarness.token(mServer, "anna@example.com", "anna-pass");
        // The token and the account fetched with it are stored as a sign-in would, so the app
        // starts signed in.
        AppHarness.accountManager().storeToken(token);
        AppHarness.accountManager().storeAccount(new Gson().fromJson(call("GET", "/api/Client/GetMe", token, null), Account.class));
        JsonObject device = new JsonObject();
        // This device's push token from InstanceID, registered with the server so pushes for this
        // account are queued for this device.
        device.addProperty("Token", InstanceID.getInstance(mApp).getToken(null, "GCM", null));
        device.addProperty("ApplicationType", 0);
        device.addProperty("UniqueDeviceIdentifier", DEVICE_ID);
        call("PUT", "/api/Client/DeviceToken", token, device.toString());
        // The first activity is recorded too, so tearDown unregisters it as well.
        mMenus.add(AppHarness.startApp());
    }

    @After
    public void tearDown() {
        for (MenuActivity menu : mMenus) {
            // The default EventBus is process-wide, so an activity left registered would still
            // receive events in later tests.
            if (EventBus.getDefault().isRegistered(menu)) {
                EventBus.getDefault().unregister(menu);
            }
        }
        AppHarness.stopServer(mServer);
    }

    @Test
    public void chatPushShowsTheMessageAndOpensItsRoomWhichThenStaysQuiet() throws Exception {
        String ben = AppHarness.token(mServer, "ben@example.com", "ben-pass");
        // Sending a chat message through the API as the second account makes the server queue a
        // push for this device's account.
        call("POST", "/api/Chat/App", ben, "{\"members\":[{\"id\":2,\"memberType\":1}],\"body\":\"Are you coming tonight?\"}");

        // Lets the service fetch the queued push, which should produce the chat notification.
        receivePushes();
        // The title is the sender's name and the text is the message body.
        Notification chat = waitForNotification(CHAT_NOTIFICATION_ID);
        assertEquals("Ben Carter", chat.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Are you coming tonight?", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping opens MenuActivity, which must then show the chat room.
        MenuActivity menu = open(chat);
        assertTrue("the chat room did not open", AppHarness.waitFor(shows(menu, ChatRoomFragment.class)));

        // While the room is open, its messages do not notify.
        ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // All notifications were cleared first, so the earlier chat notification cannot satisfy
        // the check below.
        call("POST", "/api/Chat/App", ben, "{\"members\":[{\"id\":2,\"memberType\":1}],\"body\":\"See you there\"}");
        receivePushes();
        // A fixed wait gives a notification the chance to appear before its absence is asserted.
        AppHarness.idle(1000);
        assertNull("the open room notified", mNotifications.getNotification(CHAT_NOTIFICATION_ID));
    }

    @Test
    public void otherPushesShowTheirAlertAndOpenTheirScreen() throws Exception {
        // A created service is called directly, with no server round trip.
        NotificationListenerService service = Robolectric.buildService(NotificationListenerService.class).create().get();

        // Type 2 is posted under id 2 with its alert, and tapping it opens the profile on the
        // purchases tab.
        service.onMessageReceived("sender", push(2, "Your order #7 was delivered"));
        Notification purchase = waitForNotification(2);
        assertEquals("Your order #7 was delivered", purchase.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(mApp.getString(R.string.PURCHASES), selectedProfileTab(open(purchase)));

        // Type 5 opens the profile on the bookings tab.
        service.onMessageReceived("sender", push(5, "Your appointment #3 was cancelled"));
        assertEquals(mApp.getString(R.string.BOOKINGS), selectedProfileTab(open(waitForNotification(5))));

        service.onMessageReceived("sender", push(7, "New post: spring opening hours"));
        MenuActivity feed = open(waitForNotification(7));
        // The feed is checked once after a fixed idle rather than polled.
        AppHarness.idle(500);
        assertTrue(shows(feed, NewsFeedFragment.class).call());
    }

    // ---------------------------------------------------------------- helpers

    /** The push service wakes up and takes what waits for this device. */
    private void receivePushes() {
        // startCommand makes the service fetch what is queued; it stops itself when done, which is
        // the signal waited for.
        final ServiceController<NotificationListenerService> service =
                Robolectric.buildService(NotificationListenerService.class).create().startCommand(0, 1);
        assertTrue("the outbox was not read", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service.get()).isStoppedBySelf();
            }
        }));
    }

    /**
     * A push payload in the form onMessageReceived takes: the type as a string plus the alert
     * text.
     */
    private static Bundle push(int type, String alert) {
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(type));
        bundle.putString("alert", alert);
        return bundle;
    }

    /**
     * Polls until a notification with this id is posted; the assertion fails the test if the wait
     * runs out first.
     */
    private Notification waitForNotification(final int id) {
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mNotifications.getNotification(id) != null;
            }
        });
        Notification notification = mNotifications.getNotification(id);
        assertNotNull("no notification " + id, notification);
        return notification;
    }

    /** Taps the notification: MenuActivity starts with its content intent. */
    private MenuActivity open(Notification notification) {
        // The intent saved in the notification's PendingIntent, which must target MenuActivity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume, as if the tap had launched
        // it.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        mMenus.add(menu);
        return menu;
    }

    /**
     * A check, not a wait: it reports whether the container holds a screen of this type at the
     * moment of the call.
     */
    private static Callable<Boolean> shows(final MenuActivity menu, final Class<?> screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                return screen.isInstance(shown);
            }
        };
    }

    /** The profile tab selected once the profile has loaded. */
    private static String selectedProfileTab(final MenuActivity menu) throws Exception {
        final TabLayout[] tabs = new TabLayout[1];
        // Polls until the profile is shown, has a view and its tab layout holds more than one tab,
        // meaning the tabs are filled.
        assertTrue("the profile did not load", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (!shows(menu, MyProfileFragment.class).call()) {
                    return false;
                }
                View root = menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
                tabs[0] = root == null ? null : findTabs(root);
                return tabs[0] != null && tabs[0].getTabCount() > 1;
            }
        }));
        // Gives the tab selection made after loading time to settle before the selected tab is
        // read.
        AppHarness.idle(300);
        return tabs[0].getTabAt(tabs[0].getSelectedTabPosition()).getText().toString();
    }

    /**
     * Depth-first search that returns the first TabLayout it meets, or null.
     */
    private static TabLayout findTabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = findTabs(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Always sends the bearer header; returns the raw body and closes the response whether or not
     * reading succeeds.
     */
    private String call(String method, String path, String token, String json) throws Exception {
        Request request = new Request.Builder().url(mServer.origin() + path).header("appId", "1019")
                .header("Authorization", "bearer " + token)
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        Response response = mClient.newCall(request).execute();
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
