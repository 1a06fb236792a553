/*
 * Drives SplashActivity under Robolectric against the StandInServer that AppHarness starts before
 * each test and stops after it. One test puts a MockWebServer between the activity and that
 * server. It relays each request and removes a chosen member from the AppConfig reply, so the
 * splash screen first meets broken configs and then a whole one through onRefresh. The other tests
 * feed permission results by hand to see when UserLocationService is started, and switch on an
 * expired trial through the server's debug endpoint to see the block screen replace the menu.
 * Toasts and started activities are awaited by polling rather than read once after setup().
 */
package com.ralvevex.app1019.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.UserLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import standin.StandInServer;

/**
 * The start screen: remote config checks, the location reporting it starts, and the block screen
 * when the server refuses the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The grant-result arrays below follow this order position by position: storage, coarse
     * location, fine location.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * A plain OkHttp client with no interceptors of the app's own, used to relay proxy traffic and
     * to post debug switches straight to the server.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private StandInServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    @Test
    public void invalidConfigStaysOnSplashWithToastUntilRefreshed() throws Exception {
        // Between the app and the stand-in: the config loses the member named here.
        final String[] dropped = {"navigationMenuItems"};
        MockWebServer proxy = new MockWebServer();
        proxy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // dropped[0] is read again on every request. It is a one-element array because
                    // the anonymous class can capture only a final local, yet the test changes
                    // which member is dropped between refreshes.
                    return forward(request, dropped[0]);
                } catch (IOException e) {
                    // dispatch must return a response, so a failed relay reaches the app as an
                    // HTTP 502.
                    return new MockResponse().setResponseCode(502);
                }
            }
        });
        proxy.start();
        try {
            System.setProperty(Configuration.HOST_PROPERTY, proxy.url("").toString().replaceAll("/$", ""));
            // Granting all three first means no permission result has to be fed in by hand, as the
            // location test has to do.
            shadowOf(mApp).grantPermissions(PERMISSIONS);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            assertToast("Navigation settings are empty");
            // Waiting 1.5 s shows the rejection lasts: nothing is started late and the splash
            // stays open.
            AppHarness.idle(1500);
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());

            // A missing settings member is a different failure with its own toast, and onRefresh
            // reloads the config through the proxy, which now drops this member instead.
            dropped[0] = "settings";
            splash.onRefresh();
            assertToast("The application settings is invalid");
            AppHarness.idle(1500);
            assertNull(shadowOf(splash).getNextStartedActivity());

            // With null, forward leaves every body untouched, so the whole config leads to the
            // menu and the splash finishes.
            dropped[0] = null;
            splash.onRefresh();
            assertEquals(MenuActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            proxy.shutdown();
        }
    }

    @Test
    public void locationReportingStartsOnlyWhenPermissionIsGranted() throws Exception {
        // Nothing is granted yet, so setup() makes the activity request its permissions, fine
        // location among them.
        SplashActivity denied = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(denied).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        denied.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The config still loads and the menu opens; only the location service is skipped.
        assertEquals(MenuActivity.class.getName(), waitForStarted(denied).getComponent().getClassName());
        // getNextStartedService removes what it returns, so null means the denied run started no
        // service at all.
        assertNull(shadowOf(mApp).getNextStartedService());

        SplashActivity granted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        granted.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(UserLocationService.class.getName(), service.getComponent().getClassName());

        // Storage alone granted before: location is still asked for, and storage alone is not enough.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity storageOnly = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(storageOnly).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // By position: storage granted, both location permissions denied.
        storageOnly.onRequestPermissionsResult(0, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The earlier service intent was already taken off the queue, so null means this run
        // started none: storage alone does not start location reporting.
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void expiredTrialReplacesSplashWithBlockScreen() throws Exception {
        // The trial switch is set before the activity is built, so the activity never runs against
        // a valid subscription.
        debug("/api/debug/subscription?trialStartedDaysAgo=1000");
        shadowOf(mApp).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = waitForStarted(splash);
        assertEquals(BlockScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Waiting 1.5 s more checks that the menu does not open after the block screen as well.
        AppHarness.idle(1500);
        assertNull("the menu opened too", shadowOf(splash).getNextStartedActivity());
    }

    private MockResponse forward(RecordedRequest request, String droppedMember) throws IOException {
        // Keeps the same path and query on the real server and copies only the appId and
        // Authorization headers. Any other header the app sent is not passed on.
        Request.Builder upstream = new Request.Builder().url(mServer.origin() + request.getPath());
        for (String name : new String[]{"appId", "Authorization"}) {
            if (request.getHeader(name) != null) {
                upstream.header(name, request.getHeader(name));
            }
        }
        Response response = mClient.newCall(upstream.build()).execute();
        try {
            // The whole body is read into memory before finally closes the response, since the
            // MockResponse must outlive it.
            Buffer body = new Buffer().write(response.body().bytes());
            // Only AppConfig replies are rewritten, and only while a member is to be dropped.
            // Every other reply keeps its original bytes.
            if (request.getPath().contains("Application/AppConfig") && droppedMember != null) {
                JsonObject config = JsonParser.parseString(body.readUtf8()).getAsJsonObject();
                config.remove(droppedMember);
                body = new Buffer().writeUtf8(config.toString());
            }
            // Status and Content-Type pass through unchanged, and a reply without a Content-Type
            // is labelled application/octet-stream.
            return new MockResponse().setResponseCode(response.code())
                    .setHeader("Content-Type", response.header("Content-Type", "application/octet-stream"))
                    .setBody(body);
        } finally {
            response.close();
        }
    }

    private static void assertToast(final String text) {
        // Polls until the latest toast has this exact text. The failure message shows the last
        // toast actually seen.
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(),
                AppHarness.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return text.equals(ShadowToast.getTextOfLatestToast());
                    }
                }));
    }

    private static Intent waitForStarted(final SplashActivity splash) {
        final Intent[] started = new Intent[1];
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The permission request shows up as an intent without a component: skipped.
                Intent next = shadowOf(splash).getNextStartedActivity();
                // getNextStartedActivity removes each intent it returns, so the first intent with
                // a component is kept here, and later polls that return null cannot lose it.
                if (next != null && next.getComponent() != null) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        // The result of waitFor is ignored, so this assert is what fails the test on a timeout.
        assertTrue("SplashActivity started nothing", started[0] != null);
        return started[0];
    }

    private void debug(String pathAndQuery) throws IOException {
        Request request = new Request.Builder().url(mServer.origin() + pathAndQuery)
                .post(RequestBody.create(null, new byte[0])).build();
        mClient.newCall(request).execute().close();
    }
}
