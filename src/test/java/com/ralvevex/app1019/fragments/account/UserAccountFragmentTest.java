/*
 * Drives the profile edit form that MenuActivity.onEditProfileClicked opens for a signed-in user.
 * Each test gets a token for a seeded account from the server, starts the app, waits until the
 * form's content container is visible, then types into the views and presses save. Results are
 * checked in three places: the Client/GetMe record fetched with the token the app stored, the
 * account the app's account manager restores, and which passwords the server accepts. A successful
 * save ends on the news feed, so those tests wait for it; failing ones wait for a toast or just
 * idle.
 */
package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** MyProfile's "Edit profile" opens the account form; saving sends it, then the password change. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountFragmentTest {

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

    /** Signs in, opens Edit profile as MyProfile's button does, and waits for the form to fill. */
    private UserAccountFragment openEditProfile(String email, String password) throws Exception {
        // The token is handed to signedIn before the app starts, so the launch already finds a
        // signed-in user.
        signedIn(mServer, AppHarness.token(mServer, email, password));
        mMenu = AppHarness.startApp();
        mMenu.onEditProfileClicked();
        // Wrapping the wait in assertTrue turns a timeout into a failure instead of letting the
        // test type into a form that is still loading.
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accountChild(mMenu) instanceof UserAccountFragment
                        && view(accountChild(mMenu), R.id.content_container).getVisibility() == View.VISIBLE;
            }
        }));
        return (UserAccountFragment) accountChild(mMenu);
    }

    private static void type(UserAccountFragment form, int id, String text) {
        ((EditText) view(form, id)).setText(text);
    }

    /**
     * Reaching the news feed is the success signal; a save that fails never gets there, which is
     * why the failure tests below wait on toasts instead.
     */
    private void saveAndWaitForFeed(UserAccountFragment form) {
        clickAndWait(view(form, R.id.save_account), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(mMenu) instanceof NewsFeedFragment;
            }
        });
    }

    @Test
    public void editedDetailsReachTheServerAndTheStoredAccount() throws Exception {
        // Ben has no phone, address or birthday yet.
        UserAccountFragment form = openEditProfile("ben@example.com", "ben-pass");
        type(form, R.id.first_name, "Benjamin");
        type(form, R.id.phone_number, "+44 20 7946 0000");
        ((Spinner) view(form, R.id.gender_spinner)).setSelection(1);
        click(view(form, R.id.birthday_text));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 2 is March, which the label below shows
        // as "05 Mar 1990".
        picker.updateDate(1990, 2, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05 Mar 1990", ((TextView) view(form, R.id.birthday_text)).getText().toString());
        type(form, R.id.country_edit, "United Kingdom");
        type(form, R.id.city_edit, "London");
        type(form, R.id.address_edit, "1 High Street");
        type(form, R.id.zip_code_edit, "N1 9GU");

        saveAndWaitForFeed(form);

        assertEquals(mMenu.getString(R.string.YOUR_SETTINGS_ARE_SAVED), ShadowToast.getTextOfLatestToast());
        // Using the token restored from the account manager checks at once that the app kept its
        // token and that the server took the edit.
        JsonObject me = get(mServer, "Client/GetMe", AppHarness.accountManager().restoreToken());
        assertEquals("Benjamin", me.get("firstName").getAsString());
        // The last name was never touched and must keep its seeded value through the save.
        assertEquals("Carter", me.get("lastName").getAsString());
        assertEquals("ben@example.com", me.get("email").getAsString());
        assertEquals("+44 20 7946 0000", me.get("phoneNumber").getAsString());
        // Index 1 of the gender spinner arrives at the server as gender 1.
        assertEquals(1, me.get("gender").getAsInt());
        assertEquals(636595200000L, me.get("birthday").getAsLong()); // 1990-03-05 00:00 GMT
        assertEquals("London", me.getAsJsonObject("address").get("city").getAsString());
        assertEquals("N1 9GU", me.getAsJsonObject("address").get("zip").getAsString());
        // The locally stored account is checked too, so the app's own copy must also hold the new
        // first name and city.
        assertEquals("Benjamin", AppHarness.accountManager().restoreAccount().firstName());
        assertEquals("London", AppHarness.accountManager().restoreAccount().address().city());
    }

    @Test
    public void recreatedBeforeTheAccountArrivesTheFormStillFills() throws Exception {
        signedIn(mServer, AppHarness.token(mServer, "ben@example.com", "ben-pass"));
        ActivityController<MenuActivity> controller = AppHarness.startAppController();
        // executePendingTransactions commits the form fragment at once, so it already exists when
        // the activity is recreated while its account request may still be outstanding.
        controller.get().onEditProfileClicked();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // The fragment restored into the recreated activity must still finish loading and show the
        // seeded first name; the wait below is the same one openEditProfile uses.
        controller = AppHarness.recreate(controller);
        mMenu = controller.get();
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accountChild(mMenu) instanceof UserAccountFragment
                        && view(accountChild(mMenu), R.id.content_container).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals("Ben", ((EditText) view(accountChild(mMenu), R.id.first_name)).getText().toString());
    }

    @Test
    public void passwordChangeRunsAfterTheSaveAndTheNewPasswordSignsIn() throws Exception {
        UserAccountFragment form = openEditProfile("anna@example.com", "anna-pass");
        ((SwitchCompat) view(form, R.id.change_password_switcher)).setChecked(true);
        // Turning the switch on must reveal the password fields, and this is checked before typing
        // into them.
        assertEquals(View.VISIBLE, view(form, R.id.change_password_container).getVisibility());
        type(form, R.id.current_password, "anna-pass");
        type(form, R.id.new_password, "anna-new-pass");
        type(form, R.id.confirm_new_password, "anna-new-pass");

        saveAndWaitForFeed(form);

        // showedToast looks at every toast shown, so this passes whether the password message or
        // the settings-saved message came last.
        assertTrue(ShadowToast.showedToast(mMenu.getString(R.string.YOUR_PASSWORD_WAS_CHANGED)));
        // The new password now signs in and the old one is refused, which shows the change reached
        // the server.
        assertTrue(signsIn(mServer, "anna@example.com", "anna-new-pass"));
        assertFalse(signsIn(mServer, "anna@example.com", "anna-pass"));
    }

    @Test
    public void invalidInputsStopTheSaveBeforeAnythingIsSent() throws Exception {
        UserAccountFragment form = openEditProfile("anna@example.com", "anna-pass");
        EditText firstName = view(form, R.id.first_name);
        EditText phone = view(form, R.id.phone_number);
        EditText confirm = view(form, R.id.confirm_new_password);

        // A first name made only of spaces must count as empty.
        firstName.setText("  ");
        click(view(form, R.id.save_account));
        assertEquals(mMenu.getString(R.string.WRONG_FIRST_NAME_VALIDATION), String.valueOf(firstName.getError()));

        // Each step corrects the field that failed before and breaks the next one, so every error
        // shown here comes from a single rule.
        firstName.setText("Annika");
        phone.setText("call me");
        click(view(form, R.id.save_account));
        assertEquals(mMenu.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION), String.valueOf(phone.getError()));

        phone.setText("+49 151 2345678");
        ((SwitchCompat) view(form, R.id.change_password_switcher)).setChecked(true);
        type(form, R.id.current_password, "anna-pass");
        type(form, R.id.new_password, "anna-new-pass");
        confirm.setText("anna-other-pass");
        click(view(form, R.id.save_account));
        assertEquals(mMenu.getString(R.string.TYPE_THE_SAME_NEW_PASSWORD), String.valueOf(confirm.getError()));

        // After the pause, four things are checked together: no toast at all, the form still open,
        // the seeded first name still on the server, and the old password still valid. Together
        // they show that none of the three clicks sent anything.
        AppHarness.idle(500);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(accountChild(mMenu) instanceof UserAccountFragment);
        assertEquals("Anna", get(mServer, "Client/GetMe", AppHarness.accountManager().restoreToken()).get("firstName").getAsString());
        assertTrue(signsIn(mServer, "anna@example.com", "anna-pass"));
    }

    @Test
    public void aWrongCurrentPasswordShowsItsErrorAndKeepsTheForm() throws Exception {
        UserAccountFragment form = openEditProfile("anna@example.com", "anna-pass");
        ((SwitchCompat) view(form, R.id.change_password_switcher)).setChecked(true);
        type(form, R.id.current_password, "not-my-pass");
        type(form, R.id.new_password, "anna-new-pass");
        type(form, R.id.confirm_new_password, "anna-new-pass");
        final View save = view(form, R.id.save_account);

        // A failed save never reaches the news feed, so the wait ends on the first toast instead.
        clickAndWait(save, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });

        assertEquals(mMenu.getString(R.string.ERROR_PASSWORD_IS_INVALID), ShadowToast.getTextOfLatestToast());
        // The save button is enabled again and the form stays, so the user can correct the
        // password and retry; the server still accepts the old one.
        assertTrue(save.isEnabled());
        assertTrue(accountChild(mMenu) instanceof UserAccountFragment);
        assertTrue(signsIn(mServer, "anna@example.com", "anna-pass"));
    }
}
