/*
 * Checks My profile opened two ways, each against its own server with a signed-in user. One way is
 * from the drawer, after a wish is added through the API, checking the header, the counters, the
 * four tabs and the user's own post. The other is from a notification intent, where the screen
 * must start on the Bookings tab. The tabs helper waits for an exact tab count and returns the
 * titles in order.
 */
package com.ralvevex.app1019.fragments.profile;

import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.call;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.row;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.signIn;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.texts;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.account.MyAccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * My profile, from the drawer or a notification: header, counters and tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileFragmentTest {

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /** Waits for the profile's tabs (the wish tab comes last, after a second request) and returns their titles. */
    private static List<String> tabs(final MyProfileFragment profile, final int count) {
        final TabLayout tabs = (TabLayout) profile.getView().findViewById(R.id.tabs);
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The titles are read only once the count matches exactly, so the returned list
                // holds count entries.
                return tabs.getTabCount() == count;
            }
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a missing tab title into "null" rather than throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDrawerOpensMyProfileWithCountersTabsAndMyPosts() throws Exception {
        String token = signIn(mServer, "anna@example.com", "anna-pass");
        // The wish for product 1 is added before the app starts, which is why the wishes counter
        // reads 1.
        call(mServer, token, "POST", "Wish", "{\"productId\":1}");
        MenuActivity menu = AppHarness.startApp();

        RecyclerView drawer = (RecyclerView) menu.findViewById(R.id.navigation_recycler);
        // The click goes to the row's drawer_item_root, the part of the drawer row that handles
        // taps.
        row(drawer, R.id.drawer_item_title, "My profile").findViewById(R.id.drawer_item_root).performClick();
        MyProfileFragment profile = waitShown(menu, MyProfileFragment.class);
        View root = profile.getView();

        assertEquals(Arrays.asList("My posts", "Purchases", "Bookings", "Wishes"), tabs(profile, 4));
        assertEquals("My profile", menu.getTitle().toString());
        assertEquals("Anna Berg", text(root, R.id.user_name));
        // One post: the user's own post, whose text the posts tab is later expected to show.
        assertEquals("1", text(root, R.id.posts_counter));
        assertEquals("0", text(root, R.id.purchases_counter));
        assertEquals("0", text(root, R.id.bookings_counter));
        assertEquals("1", text(root, R.id.wishes_counter));
        // The pager starts on page 0, the My posts tab.
        assertEquals(0, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
        // The posts tab lists my own post.
        final View pager = root.findViewById(R.id.viewpager);
        // The posts load separately from the header, so the test polls the pager's texts.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(pager).contains("Loved my new haircut, thank you Lena!");
            }
        });
        assertTrue(texts(pager).contains("Loved my new haircut, thank you Lena!"));

        // The edit button leads to the account screen.
        root.findViewById(R.id.edit_profile_button).performClick();
        waitShown(menu, MyAccountFragment.class);
    }

    @Test
    public void aBookingNotificationOpensMyProfileOnTheBookingsTab() throws Exception {
        signIn(mServer, "anna@example.com", "anna-pass");
        // The first activity supplies a Context for the notification intent.
        MenuActivity first = AppHarness.startApp();
        Intent notification = new Intent(first, MenuActivity.class)
                .putExtras(MenuActivity.createNotificationExtras(5, "{}"));
        // A second activity is built straight from the intent and taken through its whole startup,
        // just as a tapped notification would start it.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, notification).setup().get();
        MyProfileFragment profile = waitShown(menu, MyProfileFragment.class);
        // Waiting for all four tabs makes sure the page is read from the full set, not a partial
        // one.
        tabs(profile, 4);
        ViewPager pager = (ViewPager) profile.getView().findViewById(R.id.viewpager);
        // The current page's title comes from the pager's adapter, so the check does not depend on
        // the tab order.
        assertEquals("Bookings", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
    }
}
