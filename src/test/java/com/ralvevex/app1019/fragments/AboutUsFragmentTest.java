/*
 * Starts the app through AppHarness against a fresh StandInServer, opens About us from the drawer
 * and checks the fragment's view once the server's details have arrived. It then taps the phone
 * row and the share button and reads the intents the activity started.
 */
package com.ralvevex.app1019.fragments;

import static com.ralvevex.app1019.fragments.MenuSteps.click;
import static com.ralvevex.app1019.fragments.MenuSteps.openDrawerItem;
import static com.ralvevex.app1019.fragments.MenuSteps.texts;
import static com.ralvevex.app1019.fragments.MenuSteps.waitShown;
import static com.ralvevex.app1019.fragments.MenuSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

/**
 * The About us drawer item shows the business's details from the server and the opening
 * hours of the stored config; a phone opens the dialer, the share button the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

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
    public void aboutUsShowsTheBusinessAndItsContactsWork() {
        MenuActivity menu = AppHarness.startApp();
        openDrawerItem(menu, "About us");
        AboutUsFragment about = waitShown(menu, AboutUsFragment.class);
        View root = about.getView();

        // Waiting for the email first makes sure the server's details are bound before any text is
        // collected.
        waitText(root, "studio@example.com");
        List<String> texts = texts(root);
        assertTrue(((TextView) root.findViewById(R.id.about_description)).getText().toString()
                .startsWith("Maple Street Studio is a small hair studio"));
        assertTrue(texts.toString(), texts.contains("Maple Street 12, 10115 Berlin"));
        assertEquals("About us", menu.getTitle().toString());
        // Opening hours: the six working days of the config; Sunday is a day off and left out.
        TableLayout schedule = (TableLayout) root.findViewById(R.id.about_schedule);
        assertEquals(View.VISIBLE, root.findViewById(R.id.about_schedule_section).getVisibility());
        assertEquals(6, schedule.getChildCount());
        assertFalse(texts(schedule).contains(menu.getString(R.string.SUN)));

        // A phone number opens the dialer with that number.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dial";
        // Registers a dialer for exactly this dial intent, with the number URI-encoded, so that
        // the intent resolves to an activity under Robolectric.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode("+49 30 5550101"))), dialer);
        // The click goes to the row that holds the number, not to the text view itself.
        click(MenuSteps.rowOf(waitText(root, "+49 30 5550101")));
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart decodes the URI, so the number comes back as written.
        assertEquals("+49 30 5550101", dial.getData().getSchemeSpecificPart());

        // Share app: the share sheet with the app's link.
        click(root.findViewById(R.id.about_share_button));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        // A chooser is started, and the actual send intent is wrapped in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the ending is checked: the shared text ends with the app's link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Configuration.SHARE_URL));
    }
}
