/*
 * Drives MenuActivity under Robolectric against a local test server to check the chat screens.
 * Each test signs in the mAnna account, seeds or reads conversations through direct REST calls on
 * mServer, then moves through the drawer, the options menu and the rooms, asserting both on the
 * views and on what the server stores. Live updates depend on ChatService, which runChatService
 * starts by hand from the start intent the app queued. tearDown sends that service a disconnect
 * command before the server stops. Waits go through AppHarness.waitFor and idle, because server
 * answers and hub pushes arrive asynchronously.
 */
package com.ralvevex.app1019.fragments.chat;

import static com.ralvevex.app1019.fragments.MenuSteps.call;
import static com.ralvevex.app1019.fragments.MenuSteps.click;
import static com.ralvevex.app1019.fragments.MenuSteps.findText;
import static com.ralvevex.app1019.fragments.MenuSteps.openDrawerItem;
import static com.ralvevex.app1019.fragments.MenuSteps.rowOf;
import static com.ralvevex.app1019.fragments.MenuSteps.signIn;
import static com.ralvevex.app1019.fragments.MenuSteps.waitShown;
import static com.ralvevex.app1019.fragments.MenuSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.MenuSteps;
import com.ralvevex.app1019.service.ChatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The Chat drawer item lists the conversations (updated live), the search starts or
 * reopens a chat with another user, and a chat room, the support one included, sends and receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentsTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no conversation carries over from one
     * test to the next.
     */
    private StandInServer mServer;
    /**
     * Token of the account the app runs as; the tests use it to check on the server what that user
     * sees.
     */
    private String mAnna;
    /**
     * Stays null unless a test called runChatService, so tearDown only disconnects a service that
     * was actually started.
     */
    private ServiceController<ChatService> mChatService;

    @Before
    public void setUp() throws Exception {
        // signIn both stores the account where the app reads it and returns its token, so it must
        // run before AppHarness.startApp in every test.
        mServer = AppHarness.startServer();
        mAnna = signIn(mServer, "anna@example.com", "anna-pass");
    }

    @After
    public void tearDown() {
        if (mChatService != null) {
            // Sends the disconnect action as a second start command (startId 2, after the first
            // command's 1), so the hub connection opened in runChatService closes before the
            // server is stopped.
            mChatService.withIntent(new Intent("ACTION_DISCONNECT")).startCommand(0, 2);
        }
        AppHarness.stopServer(mServer);
    }

    /** Runs the ChatService the app asked for, as the system would, so hub messages reach the screens. */
    private void runChatService() {
        // Drains the queue of started-service intents and keeps the last one aimed at ChatService,
        // skipping other services. If none was queued, start stays null and the test fails on the
        // next line.
        Intent start = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(ChatService.class.getName())) {
                start = i;
            }
        }
        assertEquals("ACTION_TRY_CONNECT", start.getAction());
        // Robolectric does not run services by itself, so the service is built with the app's own
        // intent, created and given its first start command; the idle lets the hub connection
        // settle before messages are sent.
        mChatService = Robolectric.buildService(ChatService.class, start).create().startCommand(0, 1);
        AppHarness.idle(1000);
    }

    /**
     * Posts to the chat endpoint as the ben account and returns the conversation id the server
     * reports. The text is spliced into the JSON as is, so it must hold no quote or backslash. A
     * second call lands in the same conversation, as the first test's unread count rising from 1
     * to 2 on one row shows.
     */
    private String benWritesToAnna(String text) throws Exception {
        String ben = AppHarness.token(mServer, "ben@example.com", "ben-pass");
        return call(mServer, ben, "POST", "Chat/App",
                "{\"members\":[{\"id\":2,\"memberType\":\"1\"}],\"body\":\"" + text + "\"}")
                .getAsJsonObject().get("conversationId").getAsString();
    }

    /**
     * Reads a conversation's stored messages as the given user, independent of what the screen
     * shows.
     */
    private JsonArray messages(String token, String conversationId) throws Exception {
        return call(mServer, token, "GET", "Chat/App/" + conversationId, null).getAsJsonObject().getAsJsonArray("messages");
    }

    /**
     * Counts notifications held by the shadow NotificationManager; the tests expect 0 whenever the
     * list or the matching room is on screen.
     */
    private static int notifications(MenuActivity menu) {
        return shadowOf((NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /** Types into the room's field and taps send. */
    private static void send(View room, String text) {
        ((EditText) room.findViewById(R.id.message_text)).setText(text);
        // The text is set untrimmed. The tests rely on the app trimming it, so padded text shows
        // without its spaces, and on a blank text being refused.
        click(room.findViewById(R.id.send_message));
    }

    /**
     * The message is seeded before the app starts, so the list's first load already shows it with
     * an unread count of 1.
     */
    @Test
    public void conversationListShowsUnreadCountsLiveAndOpensTheRoom() throws Exception {
        String conversation = benWritesToAnna("Hi Anna");
        MenuActivity menu = AppHarness.startApp();
        openDrawerItem(menu, "Chat");
        View list = waitShown(menu, ChatHistoryFragment.class).getView();
        View row = rowOf(waitText(list, "Ben Carter"));
        assertEquals("Hi Anna", ((TextView) row.findViewById(R.id.user_comment)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.new_messages_count)).getText().toString());

        // A new message from Ben reaches the open list through the chat hub.
        runChatService();
        // Sent only after the service runs, so this message can reach the list only by push. The
        // test keeps polling the same row view, so it expects the list to update that row in
        // place.
        benWritesToAnna("Are you coming?");
        final TextView count = (TextView) row.findViewById(R.id.new_messages_count);
        // Waits for 2: the unread message from before plus the pushed one.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".contentEquals(count.getText());
            }
        });
        assertEquals("2", count.getText().toString());
        assertEquals("Are you coming?", ((TextView) row.findViewById(R.id.user_comment)).getText().toString());
        // Listed conversations raise no notification while the list is shown.
        assertEquals(0, notifications(menu));

        // The row opens the room with the history; the server counts it read.
        click(row);
        View room = waitShown(menu, ChatRoomFragment.class).getView();
        assertNotNull(waitText(room, "Hi Anna"));
        assertNotNull(waitText(room, "Are you coming?"));
        assertEquals("Ben Carter", menu.getTitle().toString());
        // The server marks the conversation read some time after the room opens, so the count is
        // polled. MenuSteps.call is qualified because the anonymous Callable's own call() would
        // otherwise hide the static import.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MenuSteps.call(mServer, mAnna, "GET", "Chat/App", null).getAsJsonArray().get(0).getAsJsonObject()
                        .get("amountOfNewMessages").getAsInt() == 0;
            }
        });
        // get(0) is this conversation because the signed-in user has only one.
        JsonObject listed = call(mServer, mAnna, "GET", "Chat/App", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(conversation, listed.get("conversationId").getAsString());
        assertEquals(0, listed.get("amountOfNewMessages").getAsInt());
    }

    @Test
    public void searchFindsAUserAndTheFirstMessageStartsTheChat() throws Exception {
        MenuActivity menu = AppHarness.startApp();
        openDrawerItem(menu, "Chat");
        waitShown(menu, ChatHistoryFragment.class);
        // clickMenuItem returns whether the activity handled the item, so this also checks that
        // the chat list offers the search item.
        assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_item_search));
        View search = waitShown(menu, ChatSearchFragment.class).getView();
        ((EditText) search.findViewById(R.id.edit_search)).setText("chloe");
        View row = rowOf(waitText(search, "Chloe Dubois"));
        // The half-second idle lets a stale or unfiltered result appear before checking that the
        // other user's row is absent from the filtered search.
        AppHarness.idle(500);
        assertEquals(null, findText(search, "Ben Carter"));
        click(row.findViewById(R.id.send_message));

        View room = waitShown(menu, ChatRoomFragment.class).getView();
        assertEquals("Chloe Dubois", menu.getTitle().toString());
        // Padding spaces are sent on purpose: the room must show the trimmed text and clear the
        // field afterwards.
        send(room, "  Hello Chloe  ");
        assertNotNull(waitText(room, "Hello Chloe"));
        assertEquals("", ((EditText) room.findViewById(R.id.message_text)).getText().toString());

        // Checks from the other side: the contacted user has exactly one conversation, and its
        // first member and last message come from this send.
        String chloe = AppHarness.token(mServer, "chloe@example.com", "chloe-pass");
        JsonArray chloesChats = call(mServer, chloe, "GET", "Chat/App", null).getAsJsonArray();
        assertEquals(1, chloesChats.size());
        JsonObject chat = chloesChats.get(0).getAsJsonObject();
        assertEquals("Anna", chat.getAsJsonArray("members").get(0).getAsJsonObject().get("firstName").getAsString());
        assertEquals("Hello Chloe", chat.getAsJsonObject("lastMessage").get("body").getAsString());

        // A second message goes into the conversation the first one started.
        send(room, "How are you?");
        assertNotNull(waitText(room, "How are you?"));
        // Two messages in one conversation show that the room kept the conversation id created by
        // the first send instead of starting another.
        assertEquals(2, messages(chloe, chat.get("conversationId").getAsString()).size());
    }

    @Test
    public void searchReopensTheConversationAUserAlreadyHas() throws Exception {
        String conversation = benWritesToAnna("Hi Anna");
        MenuActivity menu = AppHarness.startApp();
        openDrawerItem(menu, "Chat");
        waitText(waitShown(menu, ChatHistoryFragment.class).getView(), "Ben Carter");
        assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_item_search));
        View search = waitShown(menu, ChatSearchFragment.class).getView();
        ((EditText) search.findViewById(R.id.edit_search)).setText("ben");
        // Picking a user who already shares a conversation must open that conversation, so its
        // seeded message appears in the room.
        click(rowOf(waitText(search, "Ben Carter")).findViewById(R.id.send_message));

        View room = waitShown(menu, ChatRoomFragment.class).getView();
        assertNotNull(waitText(room, "Hi Anna"));
        send(room, "Hi Ben");
        assertNotNull(waitText(room, "Hi Ben"));
        // Still one conversation after sending, and the reply is the second message of the seeded
        // one.
        assertEquals(1, call(mServer, mAnna, "GET", "Chat/App", null).getAsJsonArray().size());
        assertEquals(2, messages(mAnna, conversation).size());
    }

    @Test
    public void supportChatSendsAndGetsTheAnswerLive() throws Exception {
        MenuActivity menu = AppHarness.startApp();
        openDrawerItem(menu, "Chat");
        waitShown(menu, ChatHistoryFragment.class);
        // The service starts before the support room opens, so the business's answer can arrive
        // live.
        runChatService();
        assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_item_chat_admin));
        View room = waitShown(menu, ChatRoomFragment.class).getView();
        assertEquals(menu.getString(R.string.SUPPORT), menu.getTitle().toString());

        // A blank message is not sent.
        send(room, "   ");
        // A blank text only raises the prompt toast; a conversation count of zero shows that
        // nothing reached the server.
        assertEquals(menu.getString(R.string.PLEASE_TYPE_A_MESSAGE), ShadowToast.getTextOfLatestToast());
        assertEquals(0, call(mServer, mAnna, "GET", "Chat/App", null).getAsJsonArray().size());

        send(room, "Do you sell gift cards?");
        assertNotNull(waitText(room, "Do you sell gift cards?"));
        // Sending created the support conversation, which is fetched by its own route to get the
        // id the later checks and debug posts need.
        JsonObject support = call(mServer, mAnna, "GET", "Chat/App/Support", null).getAsJsonObject();
        assertEquals("2", support.get("type").getAsString());
        String conversation = support.get("conversationId").getAsString();
        // Nothing answers until the business writes, through its admin route.
        AppHarness.idle(1500);
        // After the wait only the user's own message is stored, so nothing answered automatically.
        assertEquals(1, messages(mAnna, conversation).size());
        // An anonymous call to the server's debug route writes the answer as the business; the
        // room can only show it through the running ChatService.
        call(mServer, null, "POST", "debug/chat",
                "{\"conversationId\":\"" + conversation + "\",\"body\":\"Yes, from 20 euros.\"}");
        // The answer comes in while the room is open, and the open room raises no notification for it.
        assertNotNull(waitText(room, "Yes, from 20 euros."));
        assertEquals(0, notifications(menu));
        assertEquals(2, messages(mAnna, conversation).size());

        // Opened again, the room learns its conversation only after it shows, and still silences it.
        menu.onBackPressed();
        waitShown(menu, ChatHistoryFragment.class);
        assertTrue(shadowOf(menu).clickMenuItem(R.id.menu_item_chat_admin));
        room = waitShown(menu, ChatRoomFragment.class).getView();
        assertNotNull(waitText(room, "Yes, from 20 euros."));
        // Posted only after the earlier answer is visible, so this message can only reach the
        // reopened room by push.
        call(mServer, null, "POST", "debug/chat", "{\"conversationId\":\"" + conversation + "\",\"body\":\"Anything else?\"}");
        assertNotNull(waitText(room, "Anything else?"));
        assertEquals(0, notifications(menu));
    }
}
