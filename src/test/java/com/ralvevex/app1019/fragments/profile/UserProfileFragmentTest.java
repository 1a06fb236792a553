/*
 * Opens another user's profile from a name in the news feed, against a server started for each
 * test. Tapping a name on the business's own post must leave the feed showing, while tapping a
 * client's name opens UserProfileFragment. That screen shows a header row, that client's one post
 * and a send-message button leading to chat. A second test moves the activity to the background
 * while the profile loads, and a third shows that a user tapping their own avatar gets My profile
 * instead.
 */
package com.ralvevex.app1019.fragments.profile;

import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.row;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.shown;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.signIn;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.chat.ChatRoomFragment;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Another user's profile, from a name in the feed: header, posts and "send message".
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    /**
     * Feed texts used to find the two posts' rows.
     */
    private static final String HAIRCUT = "Loved my new haircut, thank you Lena!";
    private static final String SHOW = "Our team at the spring hair show.";

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    private static RecyclerView feedList(MenuActivity menu) {
        // Waits until the feed fragment is shown, then returns its list.
        return (RecyclerView) waitShown(menu, NewsFeedFragment.class).getView().findViewById(R.id.recycler);
    }

    @Test
    public void aClientsNameOpensTheirProfileWithPostsAndAMessageButton() throws Exception {
        // The user signed in here is not the author of the haircut post, so tapping that name
        // opens the other-user profile.
        signIn(mServer, "ben@example.com", "ben-pass");
        MenuActivity menu = AppHarness.startApp();
        RecyclerView feed = feedList(menu);

        // The business's own posts open no profile.
        row(feed, R.id.user_comment, SHOW).findViewById(R.id.user_name).performClick();
        // Nothing visible is expected to happen, so the test idles for a fixed time and then
        // checks the feed is still the shown screen.
        AppHarness.idle(300);
        assertTrue(shown(menu) instanceof NewsFeedFragment);

        row(feed, R.id.user_comment, HAIRCUT).findViewById(R.id.user_name).performClick();
        final UserProfileFragment profile = waitShown(menu, UserProfileFragment.class);
        // The posts come in a child screen, once the profile has loaded.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The child screen that holds the list is missing until the profile loads, so the
                // lookup returns null until then.
                return profile.getView().findViewById(R.id.recycler) != null;
            }
        });
        RecyclerView list = (RecyclerView) profile.getView().findViewById(R.id.recycler);
        View header = row(list, R.id.user_name, "Anna Berg");
        row(list, R.id.user_comment, HAIRCUT);
        // Two items: the header row and the one post.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Profile", menu.getTitle().toString());

        TextView sendMessage = (TextView) header.findViewById(R.id.send_message_button);
        // The button is visible on another user's profile, and tapping it opens a chat room.
        assertEquals(View.VISIBLE, sendMessage.getVisibility());
        sendMessage.performClick();
        waitShown(menu, ChatRoomFragment.class);
    }

    @Test
    public void aProfileArrivingAfterTheAppWasLeftShowsOnReturn() throws Exception {
        signIn(mServer, "ben@example.com", "ben-pass");
        ActivityController<MenuActivity> controller = AppHarness.startAppController();
        final MenuActivity menu = controller.get();
        row(feedList(menu), R.id.user_comment, HAIRCUT).findViewById(R.id.user_name).performClick();
        // Running the pending transactions commits the profile fragment before the activity is
        // paused.
        menu.getSupportFragmentManager().executePendingTransactions();
        // The app goes to the background before the profile's answer is handled.
        controller.pause().stop().saveInstanceState(new Bundle());
        // The idle lets the server's answer come back while the activity is stopped.
        AppHarness.idle(1000);
        controller.start().resume();
        final UserProfileFragment profile = waitShown(menu, UserProfileFragment.class);
        // The assertion checks that waitFor saw the list appear after the app resumed.
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.getView().findViewById(R.id.recycler) != null;
            }
        }));
    }

    @Test
    public void myOwnNameOpensMyProfile() throws Exception {
        // Signed in as the author of the haircut post, so that post's avatar is their own.
        signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        // The avatar, not the name, is tapped here, and it must lead to My profile.
        row(feedList(menu), R.id.user_comment, HAIRCUT).findViewById(R.id.user_logo).performClick();
        waitShown(menu, MyProfileFragment.class);
    }
}
