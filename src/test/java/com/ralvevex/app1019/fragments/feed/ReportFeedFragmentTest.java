/*
 * Reports a post through its row's more menu and checks the result on screen, in the server's log
 * output and in what two users still see. setUp replaces System.out with a PrintStream over
 * TeeStream, which copies every byte both to the original stream and to mServerLog, so the
 * server's log line can be searched afterwards. tearDown restores the original stream before
 * stopping the server. findList digs the ListView out of the popup's content so its first entry
 * can be clicked.
 */
package com.ralvevex.app1019.fragments.feed;

import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.post;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.row;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.signIn;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.waitShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Reporting a post from its row's menu, with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportFeedFragmentTest {

    private static final String SHOW = "Our team at the spring hair show.";

    private StandInServer mServer;
    private PrintStream mOut;
    /**
     * Collects all output written to System.out during the test, for the log check.
     */
    private final ByteArrayOutputStream mServerLog = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        // The stand-in logs each report with its reason on standard output; the test reads it there.
        mOut = System.out;
        // Autoflush is on so each println reaches mServerLog before the test reads it.
        System.setOut(new PrintStream(new TeeStream(mOut, mServerLog), true));
    }

    @After
    public void tearDown() {
        System.setOut(mOut);
        AppHarness.stopServer(mServer);
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aReportNeedsAReasonAndHidesThePostFromTheReporter() throws Exception {
        final String anna = signIn(mServer, "anna@example.com", "anna-pass");
        final MenuActivity menu = AppHarness.startApp();
        RecyclerView feed = (RecyclerView) waitShown(menu, NewsFeedFragment.class).getView().findViewById(R.id.recycler);

        // The row's "more" menu holds one entry, "Report".
        row(feed, R.id.user_comment, SHOW).findViewById(R.id.menu_button).performClick();
        AppHarness.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = findList(popup.getContentView());
        // Position 0 is the menu's only entry, Report.
        items.performItemClick(null, 0, 0);
        View root = waitShown(menu, ReportFeedFragment.class).getView();

        // Sending with no reason chosen only shows REPORT_PLEASE_CHOOSE; the post is still
        // returned for the reporter afterwards.
        root.findViewById(R.id.report_button).performClick();
        AppHarness.idle(300);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.REPORT_PLEASE_CHOOSE)));
        assertNotNull(post(mServer, anna, SHOW));

        ((RadioButton) root.findViewById(R.id.report_option_2)).setChecked(true);
        root.findViewById(R.id.report_button).performClick();
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.FEED_WAS_REPORTED));
            }
        });
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.FEED_WAS_REPORTED)));
        // post 3 is the SHOW post and user 2 the signed-in reporter, as the server numbers them.
        assertTrue(mServerLog.toString().contains("post 3 reported by user 2, reason 1"));
        // Waiting for NewsFeedFragment again confirms the app went back to the feed after
        // reporting.
        waitShown(menu, NewsFeedFragment.class);
        // The post is hidden only from the reporter: a second user's token still gets it.
        assertNull("the reporter still gets the post", post(mServer, anna, SHOW));
        String ben = AppHarness.token(mServer, "ben@example.com", "ben-pass");
        assertNotNull(post(mServer, ben, SHOW));
    }

    /** Writes to two streams. */
    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream mFirst;
        private final java.io.OutputStream mSecond;

        /**
         * close is not overridden, so closing the tee closes neither stream.
         */
        TeeStream(java.io.OutputStream first, java.io.OutputStream second) {
            mFirst = first;
            mSecond = second;
        }

        @Override
        public void write(int b) throws java.io.IOException {
            mFirst.write(b);
            mSecond.write(b);
        }

        /**
         * The bulk write is overridden so a whole buffer goes to each stream in one call instead
         * of byte by byte through the single-byte write.
         */
        @Override
        public void write(byte[] b, int off, int len) throws java.io.IOException {
            mFirst.write(b, off, len);
            mSecond.write(b, off, len);
        }
    }
}
