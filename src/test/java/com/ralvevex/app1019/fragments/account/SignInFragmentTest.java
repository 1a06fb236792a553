/*
 * Exercises the registration form reached from the login screen against a server that setUp starts
 * before each test and tearDown stops after it. A valid submission is expected to show a
 * confirmation-link toast, put the login form back with the same email and password filled in, and
 * create an account the server accepts. A mismatched confirmation, unchecked terms or an email
 * already registered must create nothing. Every test calls openSignUp first, because that call
 * sets mMenu, which the assertions read for strings and for the current child fragment.
 */
package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** The login screen's "Sign up" link opens the registration form. */
@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    private StandInServer mServer;
    private MenuActivity mMenu;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /**
     * Goes from settings to the login screen and taps its secondary button. Before returning the
     * form, it checks that the child became the sign-up fragment and that the activity title
     * switched to the sign-up string.
     */
    private SignInFragment openSignUp() {
        mMenu = openLoginFromSettings();
        click(view(loginChild(mMenu), R.id.additional_button));
        assertTrue(loginChild(mMenu) instanceof SignInFragment);
        assertEquals(mMenu.getString(R.string.SIGN_UP), String.valueOf(mMenu.getTitle()));
        return (SignInFragment) loginChild(mMenu);
    }

    /**
     * Sets all four inputs on every call, so a later call fully replaces the values from an
     * earlier one; the second test relies on this to change one field per step.
     */
    private static void fill(SignInFragment form, String email, String password, String confirm, boolean terms) {
        ((EditText) view(form, R.id.email_edit)).setText(email);
        ((EditText) view(form, R.id.password_edit)).setText(password);
        ((EditText) view(form, R.id.confirm_password_edit)).setText(confirm);
        ((CheckBox) view(form, R.id.terms_check)).setChecked(terms);
    }

    private void submitAndWaitForToast(SignInFragment form) {
        // Clearing earlier toasts first makes the wait below end only on a toast raised by this
        // submission; without it, a toast left from a previous step would end the wait at once.
        ShadowToast.reset();
        clickAndWait(view(form, R.id.main_button), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void registeringSaysALinkWasSentAndFillsTheLoginForm() throws Exception {
        SignInFragment form = openSignUp();
        fill(form, "dora@example.com", "dora-pass", "dora-pass", true);

        submitAndWaitForToast(form);

        assertEquals(mMenu.getString(R.string.WE_SEND_YOU_CONFIRMATION_LINK), ShadowToast.getTextOfLatestToast());
        // Success swaps the sign-up child back to the login form, whose own email and password
        // fields are then read.
        LoginFragment login = (LoginFragment) loginChild(mMenu);
        assertEquals("dora@example.com", ((EditText) view(login, R.id.email_edit)).getText().toString());
        assertEquals("dora-pass", ((EditText) view(login, R.id.password_edit)).getText().toString());
        assertTrue(signsIn(mServer, "dora@example.com", "dora-pass"));
    }

    @Test
    public void mismatchUncheckedTermsAndATakenEmailRegisterNothing() throws Exception {
        SignInFragment form = openSignUp();
        EditText confirm = view(form, R.id.confirm_password_edit);

        fill(form, "dora@example.com", "dora-pass", "dora-pasS", true);
        // The confirmation error is asserted straight after the click with no wait, so this rule
        // is applied during the click itself rather than after a server reply.
        click(view(form, R.id.main_button));
        assertEquals(mMenu.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), String.valueOf(confirm.getError()));

        fill(form, "dora@example.com", "dora-pass", "dora-pass", false);
        submitAndWaitForToast(form);
        assertEquals(mMenu.getString(R.string.WRONG_TERMS_VALIDATION), ShadowToast.getTextOfLatestToast());
        // The pause gives any request the click might have started time to finish before the test
        // checks that no account was created.
        AppHarness.idle(300);
        assertFalse(signsIn(mServer, "dora@example.com", "dora-pass"));

        fill(form, "anna@example.com", "dora-pass", "dora-pass", true);
        submitAndWaitForToast(form);
        assertEquals(mMenu.getString(R.string.ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS), ShadowToast.getTextOfLatestToast());
        // A rejected email leaves the submit button enabled and the form open for another try. The
        // existing account still signs in with its own password, so it was not overwritten.
        assertTrue(view(form, R.id.main_button).isEnabled());
        assertTrue(loginChild(mMenu) instanceof SignInFragment);
        assertTrue(signsIn(mServer, "anna@example.com", "anna-pass"));
    }
}
