/*
 * Checks declining an appointment from the Bookings tab of My profile, against a server started
 * for each test and a user signed in during setUp. Each test first books an appointment straight
 * through the server API, then launches the app, opens the tab and confirms Decline in a dialog.
 * The first test lets the decline succeed and follows it to the device calendar intent. The second
 * test cancels the booking on the server first, so the app's decline is refused and the row must
 * stay as it was.
 */
package com.ralvevex.app1019.fragments.history;

import static com.ralvevex.app1019.fragments.MenuSteps.call;
import static com.ralvevex.app1019.fragments.MenuSteps.click;
import static com.ralvevex.app1019.fragments.MenuSteps.openDrawerItem;
import static com.ralvevex.app1019.fragments.MenuSteps.rowOf;
import static com.ralvevex.app1019.fragments.MenuSteps.signIn;
import static com.ralvevex.app1019.fragments.MenuSteps.waitShown;
import static com.ralvevex.app1019.fragments.MenuSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The bookings tab of My profile lists the user's appointments; Decline, once confirmed,
 * cancels one at the server and offers the device calendar at its date.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentsListFragmentTest {

    private StandInServer mServer;
    /**
     * The signed-in user's token, used to make the booking as that user and to read back their
     * profile's appointments.
     */
    private String mToken;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        mToken = signIn(mServer, "anna@example.com", "anna-pass");
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /** Books the first free "Wash and blow-dry" with Lena for the signed-in user; returns the booking's start. */
    private long bookFirstFreeHour() throws Exception {
        // The calendar is cleared down to the first day of the current month at midnight GMT, so
        // the DateTime sent is a whole-month start in milliseconds.
        Calendar month = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        int year = month.get(Calendar.YEAR);
        int monthIndex = month.get(Calendar.MONTH);
        month.clear();
        month.set(year, monthIndex, 1);
        // At most two months are searched, the current one and the next, and month.add runs after
        // each pass.
        for (int i = 0; i < 2; i++, month.add(Calendar.MONTH, 1)) {
            // The request is built by appending the millisecond time and a closing brace, for
            // example …,"DateTime":<ms>}, and the same prefix is reused for the free-hours query.
            String request = "{\"StaffId\":1,\"AppId\":1019,\"Services\":[{\"id\":3}],\"DateTime\":";
            for (JsonElement day : call(mServer, null, "POST", "Booking/App/GetCalendar",
                    request + month.getTimeInMillis() + "}").getAsJsonArray()) {
                // The first day the calendar marks as free is used, and the search stops there.
                if (day.getAsJsonObject().get("isFree").getAsBoolean()) {
                    // The first free hour of that day becomes the booking's start time.
                    long start = call(mServer, null, "POST", "Booking/App/GetFreeHoursByDay",
                            request + day.getAsJsonObject().get("dateTime").getAsLong() + "}").getAsJsonArray()
                            .get(0).getAsJsonObject().get("dateTime").getAsLong();
                    // The booking is sent with the user's token, so it appears among that user's
                    // appointments.
                    call(mServer, mToken, "POST", "Booking/App",
                            "{\"staffId\":1,\"services\":[{\"id\":3}],\"startTime\":" + start + "}");
                    return start;
                }
            }
        }
        // If neither month has a free day, the test fails here instead of booking nothing.
        throw new AssertionError("no free day in two months");
    }

    private JsonArray appointments() throws Exception {
        return call(mServer, mToken, "GET", "Client/MyProfile", null).getAsJsonObject().getAsJsonArray("appointments");
    }

    /** My profile -> the Bookings tab. */
    private View openBookings(MenuActivity menu) {
        openDrawerItem(menu, "My profile");
        View root = waitShown(menu, MyProfileFragment.class).getView();
        final TabLayout tabs = (TabLayout) root.findViewById(R.id.tabs);
        // The tabs are added only after the profile loads, so the lookup waits for at least one
        // tab.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() > 0;
            }
        });
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab is matched by its localized title, not by position.
            if (menu.getString(R.string.BOOKINGS).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                // The idle gives the selected page time to build its list before callers search
                // it.
                AppHarness.idle(300);
                return root;
            }
        }
        throw new AssertionError("no Bookings tab");
    }

    /**
     * Clicks a button (a DialogInterface.BUTTON_* constant) on the most recent dialog, which must
     * be an AlertDialog that is still showing, then idles so the click's work runs.
     */
    private static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getButton(which).performClick());
        AppHarness.idle(100);
    }

    @Test
    public void declineCancelsTheAppointmentAndOffersTheCalendar() throws Exception {
        long start = bookFirstFreeHour();
        final MenuActivity menu = AppHarness.startApp();
        View root = openBookings(menu);
        // The row is found by its title: the app name, followed by the staff member's name and
        // role.
        String title = menu.getString(R.string.app_name) + " Lena Hoffmann Hair stylist";
        View row = rowOf(waitText(root, title));
        TextView decline = (TextView) row.findViewById(R.id.decline_button);
        assertEquals(View.VISIBLE, decline.getVisibility());

        click(decline);
        // The positive button confirms the decline, and the request goes to the server.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The toast appears only after the server answers, so the test polls for it.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getString(R.string.APPOINTMENT_WAS_DECLINED).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(menu.getString(R.string.APPOINTMENT_WAS_DECLINED), ShadowToast.getTextOfLatestToast());
        // Status 1 is what the refused-decline test also sets through the debug endpoint to cancel
        // a booking.
        assertEquals(1, appointments().get(0).getAsJsonObject().get("status").getAsInt());
        // The row now tells the status instead of offering Decline.
        AppHarness.idle(500);
        // The same decline_button view now shows the status text.
        TextView status = (TextView) rowOf(waitText(root, title)).findViewById(R.id.decline_button);
        assertEquals(menu.getString(R.string.CANCELED), status.getText().toString());
        assertFalse(status.hasOnClickListeners());

        // Then the device calendar at the appointment's time, to remove it there.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent calendar = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        // The expected data is the calendar content URI with "time" and the booking's start in
        // milliseconds appended, for example …/time/<start>.
        assertEquals(CalendarContract.CONTENT_URI.buildUpon().appendPath("time").appendPath(String.valueOf(start))
                .build(), calendar.getData());
    }

    @Test
    public void declineRefusedByTheServerKeepsTheAppointment() throws Exception {
        bookFirstFreeHour();
        // The freshly made booking is the only appointment, so entry 0 is its id.
        int id = appointments().get(0).getAsJsonObject().get("id").getAsInt();
        final MenuActivity menu = AppHarness.startApp();
        View root = openBookings(menu);
        TextView decline = (TextView) rowOf(waitText(root, menu.getString(R.string.app_name)
                + " Lena Hoffmann Hair stylist")).findViewById(R.id.decline_button);

        // The business cancels it while the list is open; the user's decline then fails.
        call(mServer, null, "POST", "debug/booking/" + id + "/status/1", null);
        // Toasts are cleared so the wait below reacts only to a toast raised by this decline.
        ShadowToast.reset();
        click(decline);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(menu.getString(R.string.ERROR_BOOKING_ID_IS_INCORRECT), ShadowToast.getTextOfLatestToast());
        // The row keeps its Decline text and listener, so the user can still try again.
        assertEquals(menu.getString(R.string.DECLINE), decline.getText().toString());
        assertTrue(decline.hasOnClickListeners());
        // No calendar offer follows a failed decline.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
