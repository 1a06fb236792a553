package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.components.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** The Settings drawer entry without a token shows the login form; logging in stores the token and the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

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
    public void loggingInStoresTokenAndAccountAndShowsTheAccount() throws Exception {
        // logIn returns only once the account child is a UserAccountFragment, so the stored values
        // below are read after the login has completed.
        logIn(openLoginFromSettings(), "anna@example.com", "anna-pass");

        AccountManager accounts = AppHarness.accountManager();
        assertEquals("anna@example.com", accounts.restoreAccount().email());
        assertEquals("Berg", accounts.restoreAccount().lastName());
        // The stored token is checked by using it: GetMe called with it must answer with the
        // user's first name.
        assertEquals("Anna", get(mServer, "Client/GetMe", accounts.restoreToken()).get("firstName").getAsString());
    }

    @Test
    public void afterRecreationOneLoginFormShowsAndLoggingInCompletes() throws Exception {
        // A controller, rather than startApp, lets the test recreate the activity as a
        // configuration change would.
        ActivityController<MenuActivity> controller = AppHarness.startAppController();
        openLoginFromSettings(controller.get());
        // recreate hands back a new controller, and the waits below run against its new activity.
        controller = AppHarness.recreate(controller);
        MenuActivity menu = waitForLoginForm(controller.get());
        // The restored form is the one shown, not a second one on top of it.
        int forms = 0;
        // Counts the visible children of the login host; a form added again on recreation, on top
        // of the restored one, would make this 2.
        for (Fragment child : accountChild(menu).getChildFragmentManager().getFragments()) {
            forms += child != null && child.isVisible() ? 1 : 0;
        }
        assertEquals(1, forms);
        logIn(menu, "anna@example.com", "anna-pass");
    }

    @Test
    public void badInputsAreStoppedLocallyAndAWrongPasswordShowsItsError() throws Exception {
        MenuActivity menu = openLoginFromSettings();
        LoginFragment login = (LoginFragment) loginChild(menu);
        EditText email = view(login, R.id.email_edit);
        EditText password = view(login, R.id.password_edit);

        // No "@" in the address, so the email check stops the click before the password is looked
        // at.
        email.setText("anna.example.com");
        password.setText("anna-pass");
        click(view(login, R.id.main_button));
        assertEquals(menu.getString(R.string.WRONG_EMAIL_VALIDATION), String.valueOf(email.getError()));

        email.setText("anna@example.com");
        // The email is now valid, so this click is stopped by the too-short password.
        password.setText("anna");
        click(view(login, R.id.main_button));
        assertEquals(menu.getString(R.string.WRONG_PASSWORD_VALIDATION), String.valueOf(password.getError()));
        // Runs the looper before checking that no toast appeared, the sign that neither attempt
        // sent a request.
        AppHarness.idle(300);
        assertNull("a request went out", ShadowToast.getLatestToast());

        password.setText("anna-wrong");
        // A wrong password leaves the login form in place, so the only thing to wait for is the
        // toast carrying the server's error.
        clickAndWait(view(login, R.id.main_button), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(menu.getString(R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID), ShadowToast.getTextOfLatestToast());
        // A failed login stores no token and keeps the login form shown.
        assertFalse(AppHarness.accountManager().isTokenExist());
        assertTrue(loginChild(menu) instanceof LoginFragment);
    }
}
