/*
 * Checks the comments screen end to end. A second account comments on post 3 through the API. The
 * signed-in user then opens that post's comments from the feed row, is refused an empty comment,
 * posts a padded one that is stored trimmed, sees the feed count rise after going back, and
 * deletes their own comment through the long-press dialog. Each UI step is checked against the
 * comments the server stores, and waits poll through AppHarness.waitFor because server calls
 * finish asynchronously.
 */
package com.ralvevex.app1019.fragments.feed;

import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.call;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.row;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.signIn;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * A post's comments, read, written and deleted from the feed row's comments button.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsFragmentTest {

    /**
     * The row found by this text is the one whose comment count tracks the Feed/3 calls, as the
     * first assertion (count 1 after one seeded comment) shows.
     */
    private static final String SHOW = "Our team at the spring hair show.";

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test keeps the seeded comment and like counts predictable.
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /**
     * Returns only the texts, in server order, so comparing lists checks both which comments
     * remain and their order.
     */
    private List<String> commentsAtServer(String token) throws Exception {
        List<String> texts = new ArrayList<>();
        for (JsonElement e : call(mServer, token, "GET", "Feed/3/Comments", null).getAsJsonArray()) {
            texts.add(e.getAsJsonObject().get("text").getAsString());
        }
        return texts;
    }

    /**
     * Polls until a toast with exactly this text has shown at any point, not only the latest. The
     * failure message names the latest toast to show which prompt came instead.
     */
    private static void waitForToast(final String text) {
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
        assertTrue("no toast \"" + text + "\"; last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    @Test
    public void readAddAndDeleteOwnComments() throws Exception {
        // Seeded through the API before the app starts, so the comments button reads 1 on the
        // first load.
        String ben = AppHarness.token(mServer, "ben@example.com", "ben-pass");
        call(mServer, ben, "POST", "Feed/App/AddComment", "{\"feedId\":3,\"text\":\"Great show!\"}");
        String anna = signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();

        RecyclerView feed = (RecyclerView) waitShown(menu, NewsFeedFragment.class).getView().findViewById(R.id.recycler);
        TextView commentsButton = (TextView) row(feed, R.id.user_comment, SHOW).findViewById(R.id.comments_button);
        assertEquals("1", commentsButton.getText().toString());
        commentsButton.performClick();

        CommentsFragment comments = waitShown(menu, CommentsFragment.class);
        View root = comments.getView();
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler);
        View bens = row(list, R.id.user_comment, "Great show!");
        assertEquals("Ben Carter", ((TextView) bens.findViewById(R.id.user_name)).getText().toString());

        // Nothing typed: a prompt, nothing sent.
        root.findViewById(R.id.post_comment).performClick();
        // Gives the click time to be handled before waiting for the empty-comment prompt.
        AppHarness.idle(200);
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.PLEASE_TYPE_A_COMMENT));

        ((EditText) root.findViewById(R.id.comment_text)).setText("  Congrats, team  ");
        root.findViewById(R.id.post_comment).performClick();
        // The success toast, the cleared field and a row without the typed spaces together show
        // that the comment was trimmed and posted.
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.COMMENT_WAS_POSTED));
        assertEquals("", ((EditText) root.findViewById(R.id.comment_text)).getText().toString());
        View mine = row(list, R.id.user_comment, "Congrats, team");
        assertEquals("Anna Berg", ((TextView) mine.findViewById(R.id.user_name)).getText().toString());
        JsonArray atServer = call(mServer, anna, "GET", "Feed/3/Comments", null).getAsJsonArray();
        assertEquals(2, atServer.size());
        // The new comment is appended second, and its owner id ties it to the signed-in account
        // rather than to the one that seeded the first.
        assertEquals(2, atServer.get(1).getAsJsonObject().getAsJsonObject("owner").get("id").getAsInt());

        // Back on the feed, the post is reloaded with its new count.
        menu.onBackPressed();
        final RecyclerView feedList = (RecyclerView) waitShown(menu, NewsFeedFragment.class).getView()
                .findViewById(R.id.recycler);
        // The feed reloads asynchronously after going back, so the count is polled until it reads
        // 2.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".contentEquals(((TextView) row(feedList, R.id.user_comment, SHOW)
                        .findViewById(R.id.comments_button)).getText());
            }
        });
        row(feedList, R.id.user_comment, SHOW).findViewById(R.id.comments_button).performClick();
        final RecyclerView again = (RecyclerView) waitShown(menu, CommentsFragment.class).getView()
                .findViewById(R.id.recycler);

        // Someone else's comment offers nothing on a long tap; one's own offers "Delete".
        assertFalse(row(again, R.id.user_comment, "Great show!").performLongClick());
        assertTrue(row(again, R.id.user_comment, "Congrats, team").performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        waitForToast("Comment was successfully deleted");
        // Checks the server first: only the other user's comment remains. The adapter shrinking to
        // one item is polled separately, because the screen updates on its own.
        assertEquals(Arrays.asList("Great show!"), commentsAtServer(anna));
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals(1, again.getAdapter().getItemCount());
    }
}
