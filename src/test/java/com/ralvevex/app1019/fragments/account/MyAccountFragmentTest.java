package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** The logout item of the account screen. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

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
    public void logoutShowsLoginClearsCookiesAndEndsTheSessionOnBothSides() throws Exception {
        // Storing a token and account before the app starts makes Settings open the settings child
        // instead of the login form; the token is kept to probe the server after logout.
        String token = signedIn(mServer, AppHarness.token(mServer, "anna@example.com", "anna-pass"));
        final MenuActivity menu = AppHarness.startApp();
        tapDrawerItem(menu, "Settings");
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accountChild(menu) instanceof MySettingsFragment;
            }
        }));
        CookieManager.getInstance().setCookie(mServer.origin(), "social=1");

        // Logout is an options menu item of the activity, clicked through Robolectric's shadow.
        shadowOf(menu).clickMenuItem(R.id.menu_item_logout);

        // Token removal is taken as the point where the logout has finished.
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppHarness.accountManager().isTokenExist();
            }
        }));
        assertTrue(loginChild(menu) instanceof LoginFragment);
        assertNull(AppHarness.accountManager().restoreAccount());
        assertNull(CookieManager.getInstance().getCookie(mServer.origin()));
        // get adds the HTTP status as "_status"; 401 for the old token shows the session also
        // ended on the server.
        assertEquals(401, get(mServer, "Client/GetMe", token).get("_status").getAsInt());
    }
}
