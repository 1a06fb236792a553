/*
 * Drives ChatService against the test server. A signed-in user's service is built from the intent
 * that ChatService.tryConnect queues, and the test waits until its private hub connection reports
 * Connected. Messages are then posted over REST as two users. A Received subscriber on the default
 * EventBus collects each ChatMessageReceivedEvent, and the notification manager's shadow shows
 * whether notification id 100 was posted. Disconnecting goes through ChatService.disconnect and
 * the intent it starts, and tearDown repeats that whenever a service was built, before the server
 * stops.
 */
package com.ralvevex.app1019.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.chat.ChatMessage;
import com.ralvevex.app1019.models.event.bus.signalr.ChatMessageReceivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * The real-time chat connection: ChatService connects to the stand-in's hub with the stored
 * token, and messages written over REST arrive as ChatMessageReceivedEvent (and a notification
 * when someone else wrote them) until it disconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    /**
     * A chat post body addressed to member id 2 with memberType 1. String.format fills %s with the
     * message text, so a double quote or backslash in the text would break the JSON.
     */
    private static final String TO_ANNA = "{\"members\":[{\"id\":2,\"memberType\":1}],\"body\":\"%s\"}";

    public static class Received {
        /**
         * A CopyOnWriteArrayList lets the subscriber add from whichever thread delivers the event
         * while the test thread reads size and entries without locking.
         */
        final List<ChatMessage> messages = new CopyOnWriteArrayList<>();

        /**
         * No threadMode is given, so EventBus calls this on the thread that posts the event.
         */
        @Subscribe
        public void onMessage(ChatMessageReceivedEvent event) {
            messages.add(event.chatMessage());
        }
    }

    private final OkHttpClient mClient = new OkHttpClient();
    private final Received mReceived = new Received();
    private StandInServer mServer;
    private Application mApp;
    /**
     * Stays null until a test builds the service; tearDown uses that to decide whether to send a
     * disconnect.
     */
    private ServiceController<ChatService> mService;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        mApp = RuntimeEnvironment.getApplication();
        // Registered before the service starts so no event is missed, and unregistered first thing
        // in tearDown.
        EventBus.getDefault().register(mReceived);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mReceived);
        if (mService != null) {
            ChatService.disconnect(mApp);
            // disconnect only queues an intent, so that intent is fed to the built service here to
            // make it act.
            mService.withIntent(shadowOf(mApp).getNextStartedService()).startCommand(0, 99);
        }
        AppHarness.stopServer(mServer);
    }

    @Test
    public void messagesArriveWhileConnectedAndStopAfterDisconnect() throws Exception {
        String anna = signIn("anna@example.com", "anna-pass");
        String ben = AppHarness.token(mServer, "ben@example.com", "ben-pass");

        ChatService.tryConnect(mApp);
        // tryConnect only queues a start intent, which Robolectric does not run, so the test
        // builds the service from it and calls onCreate and onStartCommand itself with start id 1.
        mService = Robolectric.buildService(ChatService.class, shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1);
        assertTrue("never connected", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Null until the service has created its connection, so the poll tolerates that
                // before checking the state.
                HubConnection hub = hub();
                return hub != null && hub.getState() == ConnectionState.Connected;
            }
        }));

        // Ben's token was never stored, so the service is connected as Anna and receives this as
        // its first event.
        post(ben, String.format(TO_ANNA, "Are you coming tonight?"));
        ChatMessage fromBen = awaitMessage(1);
        assertEquals("Are you coming tonight?", fromBen.body());
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications().getNotification(100) != null;
            }
        }));
        Notification shown = notifications().getNotification(100);
        assertEquals("Ben Carter", shown.extras.getString(Notification.EXTRA_TITLE));

        // Anna's own answer reaches her as well, without a notification.
        ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Anna answers by conversationId rather than by members, in the conversation Ben's message
        // opened.
        post(anna, "{\"conversationId\":\"" + fromBen.conversationId() + "\",\"body\":\"Yes, at eight\"}");
        assertTrue(awaitMessage(2).isOwn());
        // No event marks a notification that did not appear, so the test waits a fixed 500 ms
        // after cancelAll before checking for one.
        AppHarness.idle(500);
        assertNull("own message notified", notifications().getNotification(100));

        ChatService.disconnect(mApp);
        // Delivers the disconnect intent with start id 2, after which the service must have
        // stopped itself.
        mService.withIntent(shadowOf(mApp).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(mService.get()).isStoppedBySelf());
        post(ben, String.format(TO_ANNA, "Hello?"));
        // Another fixed wait: after 1500 ms the count must still be 2, so Ben's "Hello?" must not
        // have arrived.
        AppHarness.idle(1500);
        assertEquals("a message arrived after disconnecting", 2, mReceived.messages.size());
    }

    private HubConnection hub() throws Exception {
        // Reads the private mHubConnection field by reflection, so renaming it in ChatService
        // makes getDeclaredField throw NoSuchFieldException.
        Field field = ChatService.class.getDeclaredField("mHubConnection");
        field.setAccessible(true);
        return (HubConnection) field.get(mService.get());
    }

    private ChatMessage awaitMessage(final int count) {
        assertTrue("message " + count + " did not arrive", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mReceived.messages.size() >= count;
            }
        }));
        // Returns the count-th message, counted from 1, once at least that many have arrived;
        // messages that arrive later do not change which one is returned.
        return mReceived.messages.get(count - 1);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Stores the token and the GetMe account the way a signed-in session needs before ChatService
     * starts, then returns the token for posting as that user.
     */
    private String signIn(String email, String password) throws Exception {
        String token = AppHarness.token(mServer, email, password);
        AppHarness.accountManager().storeToken(token);
        Request request = new Request.Builder().url(mServer.origin() + "/api/Client/GetMe")
                .header("appId", "1019").header("Authorization", "bearer " + token).build();
        Response response = mClient.newCall(request).execute();
        try {
            AppHarness.accountManager().storeAccount(new Gson().fromJson(response.body().string(), Account.class));
        } finally {
            response.close();
        }
        return token;
    }

    /**
     * Posts JSON to /api/Chat/App as the given user and closes the response without checking its
     * status, so a rejected post shows up only as a message that never arrives.
     */
    private void post(String token, String json) throws Exception {
        Request request = new Request.Builder().url(mServer.origin() + "/api/Chat/App").header("appId", "1019")
                .header("Authorization", "bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        mClient.newCall(request).execute().close();
    }
}
