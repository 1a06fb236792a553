/*
 * Checks the likers screen. Two other accounts like post 3 through the API before the app starts,
 * so the signed-in user's feed row reads "2 likes". Tapping that counter opens a list with both
 * likers, and a liker row's profile button opens that user's profile. Rows and profile texts are
 * polled, because each screen loads from the server after it appears.
 */
package com.ralvevex.app1019.fragments.feed;

import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.call;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.row;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.signIn;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.texts;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.profile.UserProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Who liked a post, from the row's likes counter, and on to a liker's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedLikesFragmentTest {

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

    @Test
    public void theLikesCounterListsTheLikersAndOpensOnesProfile() throws Exception {
        // Likes come from two accounts other than the signed-in one, which gives the expected
        // count of 2 and both names in the list.
        call(mServer, AppHarness.token(mServer, "ben@example.com", "ben-pass"), "POST", "Feed/App/Like", "{\"feedId\":3}");
        call(mServer, AppHarness.token(mServer, "chloe@example.com", "chloe-pass"), "POST", "Feed/App/Like", "{\"feedId\":3}");
        signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();

        RecyclerView feed = (RecyclerView) waitShown(menu, NewsFeedFragment.class).getView().findViewById(R.id.recycler);
        TextView likes = (TextView) row(feed, R.id.user_comment, SHOW).findViewById(R.id.likes_button);
        assertEquals("2 likes", likes.getText().toString());
        likes.performClick();

        RecyclerView likers = (RecyclerView) waitShown(menu, FeedLikesFragment.class).getView().findViewById(R.id.recycler);
        // Waits until a liker row has loaded before counting, so the item count is checked on a
        // filled list rather than on an empty one.
        row(likers, R.id.user_name, "Chloe Dubois");
        assertEquals(2, likers.getAdapter().getItemCount());
        row(likers, R.id.user_name, "Ben Carter").findViewById(R.id.view_profile_button).performClick();

        // The profile view exists before its data loads, so its texts are polled until the liker's
        // name arrives.
        final UserProfileFragment profile = waitShown(menu, UserProfileFragment.class);
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(profile.getView()).contains("Ben Carter");
            }
        });
        assertTrue(texts(profile.getView()).contains("Ben Carter"));
    }
}
