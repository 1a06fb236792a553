/*
 * Runs the booking wizard from the drawer against the local server and compares each screen with
 * the server's own answers. pickStaff and addService move through the first two steps.
 * pickFirstFreeHour checks the month pages and the hour list against GetCalendar and
 * GetFreeHoursByDay and taps the first free slot; the tests then check the summary and confirm.
 * visible and monthPager look only at shown views, because findViewById ignores visibility. The
 * staff and service ids passed to the server queries must match the rows tapped in the UI, or the
 * comparisons are made against a different schedule.
 */
package com.ralvevex.app1019.fragments.booking;

import static com.ralvevex.app1019.fragments.MenuSteps.call;
import static com.ralvevex.app1019.fragments.MenuSteps.click;
import static com.ralvevex.app1019.fragments.MenuSteps.openDrawerItem;
import static com.ralvevex.app1019.fragments.MenuSteps.rowOf;
import static com.ralvevex.app1019.fragments.MenuSteps.signIn;
import static com.ralvevex.app1019.fragments.MenuSteps.texts;
import static com.ralvevex.app1019.fragments.MenuSteps.waitShown;
import static com.ralvevex.app1019.fragments.MenuSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The Booking drawer item's wizard (staff, services, free day and hour, summary) books at the
 * server, and the rules it rests on: the calendar marks exactly the server's free days, a group
 * service is booked alone, a time taken meanwhile sends the user back to a fresh schedule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BookingFragmentTest {

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /** The first shown view with this id under root, or null. */
    private static View visible(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = visible(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first shown ViewPager in the same depth-first order, whatever its id; nothing
     * below a ViewPager is searched.
     */
    private static ViewPager monthPager(View root) {
        if (root.getVisibility() != View.VISIBLE || !(root instanceof ViewGroup)) {
            return null;
        }
        if (root instanceof ViewPager) {
            return (ViewPager) root;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            ViewPager found = monthPager(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitRows(final View root, final int id, final int atLeast) {
        // The result of the wait is not checked here. The assertion after it fails with a dump of
        // the texts under root when no list is shown, but it does not recheck the row count.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = visible(root, id);
                return list != null && ((RecyclerView) list).getChildCount() >= atLeast;
            }
        });
        assertNotNull("no list shown: " + texts(root), visible(root, id));
    }

    /**
     * For example, body(1, t, 2, 4) gives
     * {"StaffId":1,"AppId":1019,"DateTime":t,"Services":[{"id":2},{"id":4}]}.
     */
    private static String body(int staffId, long dateTime, int... serviceIds) {
        JsonObject o = new JsonObject();
        o.addProperty("StaffId", staffId);
        o.addProperty("AppId", 1019);
        o.addProperty("DateTime", dateTime);
        JsonArray services = new JsonArray();
        for (int id : serviceIds) {
            JsonObject s = new JsonObject();
            s.addProperty("id", id);
            services.add(s);
        }
        o.add("Services", services);
        return o.toString();
    }

    private List<Long> freeHours(int staffId, long day, int... serviceIds) throws Exception {
        List<Long> starts = new ArrayList<>();
        // Asked without a token; each element's dateTime is kept in the order the server lists
        // them.
        for (JsonElement e : call(mServer, null, "POST", "Booking/App/GetFreeHoursByDay", body(staffId, day, serviceIds))
                .getAsJsonArray()) {
            starts.add(e.getAsJsonObject().get("dateTime").getAsLong());
        }
        return starts;
    }

    /**
     * Formats in GMT, so a time 9.5 hours after midnight GMT gives "09:30", to match the app's
     * hour labels asserted below.
     */
    private static String hourText(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(Configuration.GMT_TIME_ZONE);
        return format.format(new Date(time));
    }

    /** Opens the Booking drawer item and picks the staff member; the service step shows. */
    private View pickStaff(MenuActivity menu, String staff) {
        openDrawerItem(menu, "Booking");
        View root = waitShown(menu, BookingFragment.class).getView();
        // rowOf turns the matched name text into its list row, which is what takes the click.
        click(rowOf(waitText(root, staff)));
        click(root.findViewById(R.id.next_button));
        return root;
    }

    /** Adds a service of a category; the row's add button goes disabled. */
    private static void addService(View root, String category, String service) {
        View categoryRow = rowOf(waitText(root, category));
        // The category row is opened first so that its services are listed and the service name
        // can be found.
        click(categoryRow);
        View serviceRow = rowOf(waitText(root, service));
        click(serviceRow.findViewById(R.id.add_button));
        assertFalse(serviceRow.findViewById(R.id.add_button).isEnabled());
    }

    /**
     * On the schedule step: checks each month page's day cells against the server's calendar (only free
     * days can be tapped), taps the first free day and its first free hour, and returns that start.
     */
    private long pickFirstFreeHour(final View root, int staffId, int... serviceIds) throws Exception {
        // A one-element array lets the anonymous Callable hand back the pager it found, since the
        // Callable can only capture final locals.
        final ViewPager[] pager = new ViewPager[1];
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                pager[0] = monthPager(root);
                // Two pages are needed because the loop below checks the current month and the
                // next one.
                return pager[0] != null && pager[0].getChildCount() >= 2;
            }
        });
        Calendar month = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        int year = month.get(Calendar.YEAR);
        int monthIndex = month.get(Calendar.MONTH);
        // clear drops the hour and all smaller fields, so the time becomes midnight GMT on the
        // first of the current month, which is the DateTime sent to GetCalendar.
        month.clear();
        month.set(year, monthIndex, 1);
        // Page 0 is the current month and page 1 the next; the calendar moves forward one month
        // after each pass.
        for (int page = 0; page < 2; page++, month.add(Calendar.MONTH, 1)) {
            pager[0].setCurrentItem(page);
            final View pageView = pager[0].getChildAt(page);
            // The label is the full month name, a line break and the four-digit year.
            String label = String.format(Locale.getDefault(), "%1$tB\n%1$tY", month);
            assertEquals(label, ((TextView) pageView.findViewById(R.id.current_month)).getText().toString());
            // 28 is the fewest days a month has, so the wait goes on until at least that many
            // cells are laid out.
            waitRows(pageView, R.id.calendar_recycler, 28);
            RecyclerView grid = (RecyclerView) pageView.findViewById(R.id.calendar_recycler);
            JsonArray days = call(mServer, null, "POST", "Booking/App/GetCalendar",
                    body(staffId, month.getTimeInMillis(), serviceIds)).getAsJsonArray();
            View firstFree = null;
            long firstFreeDay = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                String text = ((TextView) cell.findViewById(R.id.day_number)).getText().toString();
                if (text.isEmpty()) {
                    assertFalse(cell.isClickable());
                    continue;
                }
                // The server's list is indexed by day of month minus one; for example, the cell
                // "5" is compared with days[4].
                JsonObject day = days.get(Integer.parseInt(text) - 1).getAsJsonObject();
                boolean free = day.get("isFree").getAsBoolean();
                // A day cell must be clickable exactly when the server says the day is free.
                assertEquals("day " + text + " of " + label, free, cell.isClickable());
                if (free && firstFree == null) {
                    firstFree = cell;
                    firstFreeDay = day.get("dateTime").getAsLong();
                }
            }
            // With no free day in this month the next page is tried; after two months without one
            // the test fails.
            if (firstFree == null) {
                continue;
            }
            click(firstFree);
            waitRows(root, R.id.hour_picker_recycler, 1);
            List<Long> hours = freeHours(staffId, firstFreeDay, serviceIds);
            RecyclerView hourGrid = (RecyclerView) visible(root, R.id.hour_picker_recycler);
            // The day after's free hours follow under a header with that day's date.
            int nextDay = 0;
            // Counts the slots before the next midnight, which gives the index of the next day's
            // first slot. For example, three slots on the chosen day and two after it give nextDay
            // 3.
            while (nextDay < hours.size() && hours.get(nextDay) < firstFreeDay + 86400000L) {
                nextDay++;
            }
            if (nextDay < hours.size()) {
                // The row has to be scrolled into view and laid out during the idle; otherwise
                // findViewHolderForAdapterPosition has no holder for it.
                hourGrid.scrollToPosition(nextDay);
                AppHarness.idle(100);
                TextView header = (TextView) hourGrid.findViewHolderForAdapterPosition(nextDay).itemView
                        .findViewById(R.id.delimiter_date);
                Calendar after = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
                after.setTimeInMillis(firstFreeDay + 86400000L);
                // The header reads the weekday name, then the day, abbreviated month and year
                // joined by dots.
                assertEquals(String.format(Locale.getDefault(), "%1$tA %1$td.%1$tb.%1$tY", after), header.getText().toString());
                // Scrolling back makes child 0 the first adapter row again before it is read.
                hourGrid.scrollToPosition(0);
                AppHarness.idle(100);
            }
            View firstHour = hourGrid.getChildAt(0);
            // The first shown hour must equal the server's first free start for that day.
            assertEquals(hourText(hours.get(0)), ((TextView) firstHour.findViewById(R.id.hour_text)).getText().toString());
            click(firstHour);
            return hours.get(0);
        }
        throw new AssertionError("no free day in two months");
    }

    @Test
    public void wizardBooksAFreeHourWhichIsThenTaken() throws Exception {
        String token = signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        // The staff id 1 and service ids 2 and 4 passed below stand for this staff member and the
        // two services added here.
        View root = pickStaff(menu, "Lena Hoffmann");

        addService(root, "Hair", "Men's haircut");
        // Its suggestion is offered next, and taken.
        waitText(root, "Beard trim");
        click(visible(root, R.id.button_yes));
        assertNotNull(visible(root, R.id.services_recycler));
        // Two tags: the service added and the suggestion accepted.
        assertEquals(2, ((RecyclerView) visible(root, R.id.service_tags_recycler)).getChildCount());
        click(root.findViewById(R.id.next_button));

        long start = pickFirstFreeHour(root, 1, 2, 4);
        click(root.findViewById(R.id.next_button));

        // Summary: 30 + 15 minutes, 22 + 12 euros.
        waitText(root, "45 min");
        assertNotNull(waitText(root, "Lena Hoffmann"));
        String price = ((TextView) visible(root, R.id.total_price)).getText().toString();
        // Only the total 34 is required to appear, so the currency formatting around it is not
        // fixed by the test.
        assertTrue(price, price.contains("34"));
        assertTrue(((TextView) visible(root, R.id.date_and_time)).getText().toString().endsWith(hourText(start)));
        // The summary step hides Next; booking goes through the confirm button instead.
        assertEquals(View.GONE, root.findViewById(R.id.next_button).getVisibility());
        click(visible(root, R.id.confirm_booking_button));

        waitShown(menu, NewsFeedFragment.class);
        assertEquals(menu.getString(R.string.BOOKING_CONFIRMED), ShadowToast.getTextOfLatestToast());
        // The booking must appear in the user's own profile, fetched with the token signIn
        // returned.
        JsonArray appointments = call(mServer, token, "GET", "Client/MyProfile", null).getAsJsonObject()
                .getAsJsonArray("appointments");
        assertEquals(1, appointments.size());
        JsonObject booked = appointments.get(0).getAsJsonObject();
        assertEquals(start, booked.get("startTime").getAsLong());
        // The end is 45 × 60000 ms after the start, which is 45 minutes.
        assertEquals(start + 45 * 60000L, booked.get("endTime").getAsLong());
        assertEquals("Lena Hoffmann", booked.getAsJsonObject("staff").get("name").getAsString());
        assertEquals(34.0, booked.get("price").getAsDouble(), 0.001);
        // start - start % 86400000 is midnight GMT of the booked day; for example, a 09:00 GMT
        // start gives 00:00 of that day. The booked slot must no longer be offered.
        assertFalse(freeHours(1, start - start % 86400000L, 2, 4).contains(start));
    }

    @Test
    public void timeTakenMeanwhileSendsBackToAFreshSchedule() throws Exception {
        signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        View root = pickStaff(menu, "Lena Hoffmann");
        addService(root, "Hair", "Wash and blow-dry");
        click(root.findViewById(R.id.next_button));
        long start = pickFirstFreeHour(root, 1, 3);
        click(root.findViewById(R.id.next_button));
        waitText(root, "20 min");

        // Someone else takes that time first.
        String chloe = AppHarness.token(mServer, "chloe@example.com", "chloe-pass");
        // Booked with another account's token for the same service and the start the UI picked, so
        // the app's confirm then meets a slot that is already taken.
        call(mServer, chloe, "POST", "Booking/App",
                "{\"staffId\":1,\"services\":[{\"id\":3}],\"startTime\":" + start + "}");

        click(visible(root, R.id.confirm_booking_button));
        // Any toast text ends the wait; the next line checks that it is the not-free error.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(menu.getString(R.string.ERROR_TIME_FOR_BOOKING_IS_NOT_FREE), ShadowToast.getTextOfLatestToast());
        // The schedule step again, with the months (not the old day's hours) and the Next button.
        assertTrue(waitShown(menu, BookingFragment.class).isVisible());
        waitRows(root, R.id.calendar_recycler, 28);
        assertEquals(null, visible(root, R.id.hour_picker_recycler));
        assertEquals(null, visible(root, R.id.confirm_booking_button));
        assertEquals(View.VISIBLE, root.findViewById(R.id.next_button).getVisibility());
        // The slot stays taken by the other account's booking.
        assertFalse(freeHours(1, start - start % 86400000L, 3).contains(start));
    }

    @Test
    public void nextNeedsAStaffAndAGroupServiceIsBookedAlone() throws Exception {
        // No sign-in happens here, so the wizard is opened without an account.
        ActivityController<MenuActivity> controller = AppHarness.startAppController();
        MenuActivity menu = controller.get();
        openDrawerItem(menu, "Booking");
        View root = waitShown(menu, BookingFragment.class).getView();
        waitText(root, "Sara Klein");
        // Next does nothing until a staff member is picked.
        click(root.findViewById(R.id.next_button));
        // The staff step's profession view still being shown is how the test tells that Next did
        // not advance.
        assertNotNull(visible(root, R.id.staff_profession));

        click(rowOf(waitText(root, "Sara Klein")));
        // The pick outlives the screen being recreated, and Next goes on with it.
        controller = AppHarness.recreate(controller);
        menu = controller.get();
        root = waitShown(menu, BookingFragment.class).getView();
        waitText(root, "Sara Klein");
        click(root.findViewById(R.id.next_button));
        addService(root, "Classes", "Morning yoga");
        View other = rowOf(waitText(root, "Evening stretching"));
        // A second group service is refused with a toast. Its add button stays enabled, and only
        // the first service's tag shows.
        click(other.findViewById(R.id.add_button));
        assertEquals(menu.getString(R.string.ONLY_ONE_GROUP_SERVICE_AVAILABLE), ShadowToast.getTextOfLatestToast());
        assertTrue(other.findViewById(R.id.add_button).isEnabled());
        assertEquals(1, ((RecyclerView) visible(root, R.id.service_tags_recycler)).getChildCount());
    }
}
