package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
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

/** The login screen's "Forgot password" asks the server to send a reset. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFragmentTest {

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
    public void aResetIsRequestedForTheEmailAndLoginComesBack() throws Exception {
        final MenuActivity menu = openLoginFromSettings();
        // Taps the link on the login form; the visible child of the login host then becomes the
        // forgotten-password form, which the cast on the next line relies on.
        click(view(loginChild(menu), R.id.forget_password));
        ForgetPasswordFragment form = (ForgetPasswordFragment) loginChild(menu);
        EditText email = view(form, R.id.email_edit);

        email.setText("anna@example");
        click(view(form, R.id.main_button));
        assertEquals(menu.getString(R.string.WRONG_EMAIL_VALIDATION), String.valueOf(email.getError()));
        // Lets the main looper run so any toast from a request would have appeared; none means the
        // bad address never left the device.
        AppHarness.idle(300);
        assertNull("a request went out", ShadowToast.getLatestToast());

        email.setText("anna@example.com");
        // The wait ends once the login host shows the login form again, so the server's answer has
        // been handled before the toast and server state are read.
        clickAndWait(view(form, R.id.main_button), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginChild(menu) instanceof LoginFragment;
            }
        });

        assertEquals(menu.getString(R.string.account_reset_link_sent), ShadowToast.getTextOfLatestToast());
        JsonArray resets = debugState(mServer).getAsJsonArray("passwordResets");
        assertEquals(1, resets.size());
        assertEquals("anna@example.com", resets.get(0).getAsJsonObject().get("email").getAsString());
        // The form's button is enabled again after the request finished.
        assertTrue(view(form, R.id.main_button).isEnabled());
    }
}
