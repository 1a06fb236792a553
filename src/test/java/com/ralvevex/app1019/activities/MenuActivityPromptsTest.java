/*
 * Checks the share and rate prompts of a MenuActivity, driven by a moved system clock and by
 * direct calls to its completion hooks. setUp boots the app normally so a config is stored, takes
 * the first MenuActivity off the EventBus, and builds a second one whose controller the tests
 * pause and resume. Prompts are read from Robolectric's latest dialog. They are answered by
 * clicking the view whose text equals a string resource, and every answer must close the dialog.
 */
package com.ralvevex.app1019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.StandInServer;

/**
 * The share prompt after an hour in the app (doubled per refusal) and the rate prompt from the
 * fifth booking or purchase, as MenuActivity offers them.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityPromptsTest {

    private StandInServer mServer;
    private ActivityController<MenuActivity> mMenu;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        MenuActivity first = AppHarness.startApp();
        // Unregistering the first activity leaves only the one under test reacting to bus events.
        EventBus.getDefault().unregister(first);
        // This MenuActivity is built without an intent and relies on the config that the start
        // through the splash stored.
        mMenu = Robolectric.buildActivity(MenuActivity.class).setup();
        AppHarness.idle(500);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() outlives the test, so the activity is taken off it here if it is
        // still registered, keeping the bus clear for the next test.
        if (EventBus.getDefault().isRegistered(mMenu.get())) {
            EventBus.getDefault().unregister(mMenu.get());
        }
        AppHarness.stopServer(mServer);
    }

    @Test
    public void shareIsOfferedAfterAnHourOfUseAndWaitsTwiceAsLongPerRefusal() {
        // At 59 minutes of use the hour has not passed; one more minute, checked at the next
        // resume, reaches 60 and the dialog appears.
        useFor(Duration.ofMinutes(59));
        assertNull("offered before an hour", showingDialog());

        useFor(Duration.ofMinutes(1));
        Dialog share = showingDialog();
        assertNotNull("not offered after an hour", share);
        click(share, R.string.SHARE_DIALOG_CANCEL);

        // After one refusal the wait doubles to 120 minutes from the refusal: 119 minutes shows
        // nothing and the 120th minute brings the prompt back.
        useFor(Duration.ofMinutes(119));
        assertNull("offered again before two more hours", showingDialog());
        useFor(Duration.ofMinutes(1));
        share = showingDialog();
        assertNotNull("not offered again after two more hours", share);

        click(share, R.string.SHARE_DIALOG_OK);
        Intent chooser = shadowOf(mMenu.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must end with a space followed by Configuration.SHARE_URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + Configuration.SHARE_URL));

        // Ten hours is past the next doubled wait of 240 minutes, so finding no dialog shows that
        // sharing ended the prompts.
        useFor(Duration.ofHours(10));
        assertNull("offered again after sharing", showingDialog());
    }

    @Test
    public void rateIsOfferedFromTheFifthBookingUntilRated() {
        // The completion hooks are called directly. Bookings and, later, purchases both count
        // toward the five: four are silent and the fifth prompts.
        for (int i = 1; i <= 4; i++) {
            mMenu.get().onBookingCompleted();
        }
        assertNull("offered before the fifth booking", showingDialog());
        mMenu.get().onBookingCompleted();
        Dialog rate = showingDialog();
        assertNotNull("not offered at the fifth booking", rate);

        // Declining starts the count again.
        click(rate, R.string.RATE_DIALOG_CANCEL);
        for (int i = 1; i <= 4; i++) {
            mMenu.get().onPurchaseCompleted();
        }
        assertNull("offered again before five more", showingDialog());
        mMenu.get().onPurchaseCompleted();
        rate = showingDialog();
        assertNotNull("not offered again after five more", rate);

        click(rate, R.string.RATE_DIALOG_OK);
        Intent store = shadowOf(mMenu.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market URI for the application id.
        assertEquals("market://details?id=com.ralvevex.app1019", store.getDataString());

        mMenu.get().onBookingCompleted();
        assertNull("offered again after rating", showingDialog());
    }

    /** The app stays in front for the given time, then goes to the background and comes back. */
    private void useFor(Duration duration) {
        // ShadowSystemClock moves the time that SystemClock reports without any real waiting; the
        // pause and resume then give the activity the background-and-return that it checks on.
        ShadowSystemClock.advanceBy(duration);
        mMenu.pause().resume();
    }

    private static Dialog showingDialog() {
        // Idling first lets a dialog posted to the main looper appear before the lookup; a latest
        // dialog that is already dismissed counts as none.
        AppHarness.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void click(Dialog dialog, int textId) {
        // The button is found by its visible text in the dialog's context, so the test follows the
        // string resources rather than view ids.
        String text = dialog.getContext().getString(textId);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        AppHarness.idle(100);
        // Each answer must close the dialog; otherwise the next showingDialog call would find it
        // again.
        assertTrue("the dialog stayed", !dialog.isShowing());
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence directly, so styled text matches too;
        // the search is depth-first and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
