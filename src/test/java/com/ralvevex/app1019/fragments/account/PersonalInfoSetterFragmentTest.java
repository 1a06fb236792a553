package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.shop.FinalizePurchaseFragment2;
import com.ralvevex.app1019.models.shop.PurchaseDelivery;
import com.ralvevex.app1019.models.shop.ShopProductModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Confirming a purchase while the account lacks a phone or an email opens the contact
 * dialog, which sets the phone, then the email and its code.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoSetterFragmentTest {

    private StandInServer mServer;
    private MenuActivity mMenu;
    /**
     * Set by confirmPurchase; the helpers below need it set first.
     */
    private PersonalInfoSetterFragment mDialog;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /** Starts signed in, reaches the last checkout step and presses confirm. */
    private void confirmPurchase(String token) throws Exception {
        // The token is stored before the app starts, so the checkout runs as this signed-in
        // account.
        signedIn(mServer, token);
        mMenu = AppHarness.startApp();
        // Calls the activity's checkout callback with an empty product list, an empty delivery and
        // null, skipping the shop screens to reach the final step.
        mMenu.onAddPaymentInfoClicked(new ArrayList<ShopProductModel>(), new PurchaseDelivery(), null);
        AppHarness.idle(300);
        Fragment checkout = shown(mMenu);
        assertTrue(checkout instanceof FinalizePurchaseFragment2);
        click(view(checkout, R.id.confirm_purchase_button));
        // The dialog is a child of the checkout fragment, found by its tag; the isShowing check
        // fails if the confirm press did not open it.
        mDialog = (PersonalInfoSetterFragment) checkout.getChildFragmentManager()
                .findFragmentByTag(PersonalInfoSetterFragment.TAG);
        assertTrue(mDialog.getDialog().isShowing());
    }

    /**
     * Looks views up in the dialog's window, where the contact form lives.
     */
    private View field(int id) {
        return mDialog.getDialog().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) field(id)).setText(text);
    }

    private void doneAndWaitForToast() {
        // Clearing the last toast first makes the wait end only on the toast this click produces;
        // otherwise an earlier toast would end it at once.
        ShadowToast.reset();
        clickAndWait(field(R.id.done), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void phoneThenEmailAndItsCodeReachTheServerAndTheAccount() throws Exception {
        // Iris signed up through Instagram, which gave no email; she has no phone either.
        String token = socialToken(mServer, "instagram", "ig-55501");
        // Both blocks show because this account has neither a phone nor an email.
        confirmPurchase(token);
        assertEquals(View.VISIBLE, field(R.id.phone_block).getVisibility());
        assertEquals(View.VISIBLE, field(R.id.email_block).getVisibility());

        type(R.id.phone_edit, "+34 600 111 222");
        type(R.id.email_edit, "iris@example.com");
        // One Done sends the phone and asks for an email code; the phone is saved on the server
        // and in the stored account right away.
        doneAndWaitForToast();
        assertEquals(mMenu.getString(R.string.WE_SEND_YOU_CONFIRMATION_CODE), ShadowToast.getTextOfLatestToast());
        assertEquals("+34 600 111 222", get(mServer, "Client/GetMe", token).get("phoneNumber").getAsString());
        assertEquals("+34 600 111 222", AppHarness.accountManager().restoreAccount().phoneNumber());

        type(R.id.verification_code, "wrong");
        // A wrong code gets the server's error and keeps the dialog open for another try.
        doneAndWaitForToast();
        assertEquals(mMenu.getString(R.string.ERROR_CONFIRMATION_CODE_IS_INVALID), ShadowToast.getTextOfLatestToast());
        assertTrue(mDialog.getDialog().isShowing());

        type(R.id.verification_code, emailCode("iris@example.com"));
        // With the right code the dialog removes itself, and the wait ends when it is no longer
        // added.
        clickAndWait(field(R.id.done), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mDialog.isAdded();
            }
        });
        assertEquals("iris@example.com", get(mServer, "Client/GetMe", token).get("email").getAsString());
        assertEquals("iris@example.com", AppHarness.accountManager().restoreAccount().email());
    }

    @Test
    public void onlyTheMissingPhoneIsAskedAndABadOrTakenOneIsRefused() throws Exception {
        // This account has an email but no phone, so only the phone block is shown.
        String token = AppHarness.token(mServer, "ben@example.com", "ben-pass");
        confirmPurchase(token);
        assertEquals(View.GONE, field(R.id.email_block).getVisibility());
        EditText phone = (EditText) field(R.id.phone_edit);

        // Text that is not a number fails the local check, with the error on the field.
        phone.setText("ring me");
        click(field(R.id.done));
        assertEquals(mMenu.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION), String.valueOf(phone.getError()));

        // The number already belongs to another account, so the server refuses it, the dialog
        // stays and nothing is saved.
        phone.setText("+33 6 12345678"); // Chloe's
        doneAndWaitForToast();
        assertEquals(mMenu.getString(R.string.ERROR_ACCOUNT_WITH_SAME_PHONENUMBER_ALREADY_EXISTS),
                ShadowToast.getTextOfLatestToast());
        assertTrue(mDialog.getDialog().isShowing());
        assertFalse(get(mServer, "Client/GetMe", token).has("phoneNumber"));

        // A free number is accepted, and the dialog closes.
        phone.setText("+44 20 7946 0000");
        clickAndWait(field(R.id.done), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mDialog.isAdded();
            }
        });
        assertEquals("+44 20 7946 0000", get(mServer, "Client/GetMe", token).get("phoneNumber").getAsString());
        // The stored email is unchanged, since only the phone was asked for.
        assertEquals("ben@example.com", AppHarness.accountManager().restoreAccount().email());
    }

    /**
     * Scans the debug state's email codes for the entry whose pending email matches, and fails the
     * test if none does.
     */
    private String emailCode(String email) throws Exception {
        JsonArray codes = debugState(mServer).getAsJsonArray("emailCodes");
        for (JsonElement e : codes) {
            JsonObject code = e.getAsJsonObject();
            if (email.equals(code.get("pendingEmail").getAsString())) {
                return code.get("code").getAsString();
            }
        }
        throw new AssertionError("no code for " + email);
    }
}
