package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;
import com.ralvevex.app1019.models.account.AccountSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** The Settings drawer entry with a token shows the settings form; saving sends the new settings. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsFragmentTest {

    private StandInServer mServer;
    private MenuActivity mMenu;
    private String mToken;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        // Must run before openSettings starts the app, since the account screen chooses its child
        // from the stored token.
        mToken = signedIn(mServer, AppHarness.token(mServer, "anna@example.com", "anna-pass"));
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /**
     * Waits for content_container to be visible as well as for the fragment, so the switch and
     * spinners hold the loaded settings before the test reads their starting values.
     */
    private MySettingsFragment openSettings() {
        mMenu = AppHarness.startApp();
        tapDrawerItem(mMenu, "Settings");
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accountChild(mMenu) instanceof MySettingsFragment
                        && view(accountChild(mMenu), R.id.content_container).getVisibility() == View.VISIBLE;
            }
        }));
        return (MySettingsFragment) accountChild(mMenu);
    }

    /**
     * Finds the adapter position whose item equals the label, failing the test if the spinner does
     * not offer it.
     */
    private static int position(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void savedSettingsReachTheServerAndTheStoredAccount() throws Exception {
        MySettingsFragment form = openSettings();
        SwitchCompat notifications = view(form, R.id.notification_switcher);
        assertTrue(notifications.isChecked());
        notifications.setChecked(false);
        Spinner interval = view(form, R.id.interval_spinner);
        // The label is built from the same plural resource with quantity 2; the server then
        // records 120, which is two hours counted in minutes (2 × 60).
        interval.setSelection(position(interval, mMenu.getResources().getQuantityString(R.plurals.HOUR, 2, 2)));
        Spinner currency = view(form, R.id.currency_spinner);
        assertEquals("EUR", currency.getSelectedItem());
        currency.setSelection(position(currency, "USD"));

        // Saving moves the container to the news feed, which is the end point the wait looks for.
        clickAndWait(view(form, R.id.save_account), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(mMenu) instanceof NewsFeedFragment;
            }
        });

        assertEquals(mMenu.getString(R.string.YOUR_SETTINGS_ARE_SAVED), ShadowToast.getTextOfLatestToast());
        JsonObject settings = get(mServer, "Client/GetMe", mToken).getAsJsonObject("settings");
        assertFalse(settings.get("showNotifications").getAsBoolean());
        assertEquals(120, settings.get("notificationInterval").getAsInt());
        // The language was not touched, so it must still be 0 after the save.
        assertEquals(0, settings.get("language").getAsInt());
        assertEquals(2, settings.get("currencyId").getAsInt());
        // The stored account carries the same new values as the server, without a new login.
        AccountSettings stored = AppHarness.accountManager().restoreAccount().settings();
        assertEquals(120, stored.notificationInterval());
        assertEquals(2, stored.currencyId());
    }
}
