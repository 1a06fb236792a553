/*
 * Exercises MenuActivity against a local test server, covering five cases. The drawer is built
 * from the AppConfig navigationMenuItems. The locale comes from the stored account or from the
 * system. The activity returns to SplashActivity when no valid config is stored, and hands over to
 * BlockScreenActivity when the subscription is stopped. After a 401 it shows the login or sign-up
 * screen. Tests sign in by calling the server's token and GetMe endpoints and writing the results
 * through the app's AccountManager, then start activities through AppHarness. Every activity made
 * is recorded so tearDown can take it off the EventBus.
 */
package com.ralvevex.app1019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.fragments.AboutUsFragment;
import com.ralvevex.app1019.fragments.account.LoginFragment;
import com.ralvevex.app1019.fragments.account.MyAccountFragment;
import com.ralvevex.app1019.fragments.account.SignInFragment;
import com.ralvevex.app1019.fragments.booking.BookingFragment;
import com.ralvevex.app1019.fragments.chat.ChatHistoryFragment;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;
import com.ralvevex.app1019.fragments.gallery.GalleryAlbumsFragment;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment;
import com.ralvevex.app1019.fragments.shop.ShopCategoriesFragment;
import com.ralvevex.app1019.models.account.Account;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * The host screen's own jobs: the drawer from the server's items, the locale, the return to the
 * splash on a broken stored config, the block screen, and the re-login after a 401.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** The screen each NavigationItem.MenuType opens, by type. */
    private static final Class<?>[] SCREENS = {NewsFeedFragment.class, ShopCategoriesFragment.class,
            MyProfileFragment.class, AboutUsFragment.class, GalleryAlbumsFragment.class,
            ChatHistoryFragment.class, MyAccountFragment.class, BookingFragment.class};

    /**
     * One client serves all direct calls to the server, and each response is closed after it is
     * read.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private StandInServer mServer;
    /**
     * The locale test changes the JVM default locale, so it is saved before each test and restored
     * afterwards; otherwise the change would carry into later tests.
     */
    private Locale mSystemLocale;
    /**
     * Every MenuActivity a test creates goes here, so tearDown can unregister those still on the
     * default EventBus.
     */
    private final List<MenuActivity> mMenus = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mSystemLocale = Locale.getDefault();
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        for (MenuActivity menu : mMenus) {
            if (EventBus.getDefault().isRegistered(menu)) {
                EventBus.getDefault().unregister(menu);
            }
        }
        Locale.setDefault(mSystemLocale);
        AppHarness.stopServer(mServer);
    }

    @Test
    public void drawerListsTheServersItemsAndEachOpensItsScreen() throws Exception {
        // Anna is signed in before the start, so the menu opens with a stored token and account.
        signIn("anna@example.com", "anna-pass");
        MenuActivity menu = start();
        RecyclerView drawer = (RecyclerView) menu.findViewById(R.id.navigation_recycler);
        List<JsonElement> items = new ArrayList<>();
        // The expected items are read straight from the server's config for app 1019, so the test
        // follows whatever items the server serves.
        for (JsonElement item : get("/api/Application/AppConfig/1019").getAsJsonObject().getAsJsonArray("navigationMenuItems")) {
            items.add(item);
        }
        // The row count must equal the item count, so the drawer neither adds nor drops entries.
        assertEquals(items.size(), drawer.getAdapter().getItemCount());

        // The brand logo in the drawer opens AboutUsFragment on its own, apart from the items.
        menu.findViewById(R.id.drawer_brand_logo).performClick();
        AppHarness.idle(300);
        assertTrue(shown(menu) instanceof AboutUsFragment);

        for (int i = 0; i < items.size(); i++) {
            RecyclerView.ViewHolder row = row(menu, i);
            String name = items.get(i).getAsJsonObject().get("name").getAsString();
            // type indexes SCREENS; for example, type 4 must open GalleryAlbumsFragment. A type
            // outside 0 to 7 throws ArrayIndexOutOfBoundsException here.
            int type = items.get(i).getAsJsonObject().get("type").getAsInt();
            assertEquals(name, ((TextView) row.itemView.findViewById(R.id.drawer_item_title)).getText().toString());
            row.itemView.performClick();
            // The 300 ms idle lets the fragment transaction commit before shown reads the
            // container.
            AppHarness.idle(300);
            assertEquals(name, SCREENS[type], shown(menu).getClass());
        }

        // The vendor logo starts a VIEW intent for a web address instead of opening a screen.
        menu.findViewById(R.id.arty_geek_logo).performClick();
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://vendor.example/", browser.getDataString());
    }

    @Test
    public void localeIsTheAccountsLanguageElseTheSystems() throws Exception {
        // With Spanish as the system locale and no account stored, the app keeps es.
        Locale.setDefault(new Locale("es"));
        start();
        assertEquals("es", Locale.getDefault().getLanguage());

        // A Japanese system locale yields en, both as the default and in the new activity's
        // resources, so English is the fallback in this case.
        Locale.setDefault(Locale.JAPANESE);
        MenuActivity menu = menu();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("en", menu.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Chloe's settings name French (language 6).
        signIn("chloe@example.com", "chloe-pass");
        // Only the stored account has changed, and the new menu follows the account's language
        // over the system's.
        menu = menu();
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", menu.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void invalidStoredConfigGoesBackToSplash() {
        // Nothing stored yet: the menu was opened without the splash.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).create().get();
        // Recorded like the others, so tearDown unregisters it if it got onto the bus.
        mMenus.add(menu);

        // The toast text is compared literally, so a reworded message fails this test.
        assertEquals("App config is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isFinishing());
        // The next started activity must be SplashActivity, which loads the config.
        assertEquals(SplashActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppedAppReplacesMenuWithBlockScreen() throws Exception {
        final MenuActivity menu = start();
        // The subscription is marked stopped only after the menu is up, so a later request has to
        // notice it; opening Gallery triggers that request.
        post("/api/debug/subscription?stopped=true", null);
        clickDrawerItem(menu, "Gallery");

        final Intent[] next = new Intent[1];
        // The result of waitFor is not asserted here; the assertNotNull below reports a timeout.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(menu).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertNotNull("nothing started", next[0]);
        assertEquals(BlockScreenActivity.class.getName(), next[0].getComponent().getClassName());
        // When handing over to the block screen, the menu also finishes itself.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void expiredSessionAsksToLogInAgainThenReturns() throws Exception {
        // The token is stored before the server forgets it, so the app starts with a session that
        // the server will refuse.
        String token = signIn("anna@example.com", "anna-pass");
        // The server forgets the session.
        post("/api/Client/Logout", token);
        final MenuActivity menu = start();

        // Opening My profile makes a request with the forgotten token; the 401 must bring up
        // LoginFragment, possibly nested under the shown fragment.
        clickDrawerItem(menu, "My profile");
        assertTrue("no login screen after the 401", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleLeaf(shown(menu)) instanceof LoginFragment;
            }
        }));
        // The 401 must also clear the stored token, not only show the login screen.
        assertFalse("the stale account was kept", AppHarness.accountManager().isTokenExist());

        // The login screen is filled in and submitted through its own views, as a user would do
        // it.
        Fragment login = visibleLeaf(shown(menu));
        ((TextView) login.getView().findViewById(R.id.email_edit)).setText("anna@example.com");
        ((TextView) login.getView().findViewById(R.id.password_edit)).setText("anna-pass");
        login.getView().findViewById(R.id.main_button).performClick();

        assertTrue("login did not return to the previous screen", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The container must show NewsFeedFragment again, the screen that was open before
                // the profile attempt.
                return shown(menu) instanceof NewsFeedFragment;
            }
        }));
        // The login stores an account again.
        assertTrue(AppHarness.accountManager().isAccountExist());
    }

    @Test
    public void unauthorizedWithoutSessionOffersSignUp() throws Exception {
        final MenuActivity menu = start();
        // With no account stored, the 401 from Chat leads to SignInFragment instead of
        // LoginFragment.
        clickDrawerItem(menu, "Chat");
        assertTrue("no sign-up screen after the 401", AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleLeaf(shown(menu)) instanceof SignInFragment;
            }
        }));
    }

    // ---------------------------------------------------------------- helpers

    private MenuActivity start() {
        MenuActivity menu = AppHarness.startApp();
        mMenus.add(menu);
        return menu;
    }

    /** Another MenuActivity over the stored config, as when the app comes back. */
    private MenuActivity menu() {
        // Built without an intent and without the splash, this activity runs only on what an
        // earlier start stored.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        mMenus.add(menu);
        return menu;
    }

    private static Fragment shown(MenuActivity menu) {
        // Returns the top-level fragment in the container; nested screens are reached through
        // visibleLeaf.
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The innermost visible fragment under the given one. */
    private static Fragment visibleLeaf(Fragment fragment) {
        // A null or detached fragment is returned unchanged, which ends the descent.
        if (fragment == null || !fragment.isAdded()) {
            return fragment;
        }
        // Descends into the first visible child at each level; when no child is visible, the
        // current fragment is the leaf. For example, container, then wrapper, then LoginFragment
        // returns LoginFragment.
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child != null && child.isVisible()) {
                return visibleLeaf(child);
            }
        }
        return fragment;
    }

    /**
     * The drawer's row at the position, opened and laid out as the user sees it (ButterKnife's
     * click debouncing re-enables clicks only through attached views).
     */
    private static RecyclerView.ViewHolder row(MenuActivity menu, int position) {
        DrawerLayout layout = (DrawerLayout) menu.findViewById(R.id.menu_activity_root);
        // Opening is skipped when the drawer is already open.
        if (!layout.isDrawerOpen(Gravity.START)) {
            layout.openDrawer(Gravity.START);
        }
        RecyclerView drawer = (RecyclerView) menu.findViewById(R.id.navigation_recycler);
        // Scrolling brings the row into the laid-out range. After the idle,
        // findViewHolderForAdapterPosition still returns null for a row that is not laid out, and
        // the assertion then fails.
        drawer.scrollToPosition(position);
        AppHarness.idle(100);
        RecyclerView.ViewHolder holder = drawer.findViewHolderForAdapterPosition(position);
        assertNotNull("drawer row " + position + " is not laid out", holder);
        return holder;
    }

    private static void clickDrawerItem(MenuActivity menu, String name) {
        RecyclerView drawer = (RecyclerView) menu.findViewById(R.id.navigation_recycler);
        // Rows are opened one at a time and matched by exact title; the first match is clicked,
        // and if none matches the test fails.
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(menu, i);
            if (name.equals(((TextView) row.itemView.findViewById(R.id.drawer_item_title)).getText().toString())) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + name);
    }

    /** Signs in at the stand-in and stores the token and account as the login screen does. */
    private String signIn(String email, String password) throws IOException {
        // The token is stored before GetMe is called. The body is read with a default Gson, unlike
        // AppHarness.signIn, which sets the lower-case-with-underscores naming policy.
        String token = AppHarness.token(mServer, email, password);
        AccountManager accounts = AppHarness.accountManager();
        accounts.storeToken(token);
        Request request = new Request.Builder().url(mServer.origin() + "/api/Client/GetMe")
                .header("appId", "1019").header("Authorization", "bearer " + token).build();
        Response response = mClient.newCall(request).execute();
        try {
            accounts.storeAccount(new Gson().fromJson(response.body().string(), Account.class));
        } finally {
            response.close();
        }
        return token;
    }

    private JsonElement get(String path) throws IOException {
        // A GET with appId 1019; the body is parsed as JSON without checking the status code.
        Request request = new Request.Builder().url(mServer.origin() + path).header("appId", "1019").build();
        Response response = mClient.newCall(request).execute();
        try {
            return JsonParser.parseString(response.body().string());
        } finally {
            response.close();
        }
    }

    private void post(String path, String token) throws IOException {
        // Every POST sends an empty JSON object as its body.
        Request.Builder request = new Request.Builder().url(mServer.origin() + path).header("appId", "1019")
                .post(RequestBody.create(okhttp3.MediaType.parse("application/json"), "{}"));
        // A null token sends the request without an Authorization header, as for the debug switch.
        if (token != null) {
            request.header("Authorization", "bearer " + token);
        }
        // The response is closed at once; its status and body are ignored.
        mClient.newCall(request.build()).execute().close();
    }
}
