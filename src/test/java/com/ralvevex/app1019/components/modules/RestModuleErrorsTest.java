/*
 * Checks what RestModule's OkHttpClient adds to each request and how failures reach a
 * ResponseSubscriber. Each test gets its own MockWebServer. call() sends a raw request through the
 * client and returns it as the server recorded it, including the headers the client added.
 * request() builds a new Retrofit and RequestManager on that same client for a given origin and
 * polls the main looper until getAppDetails answers. An Events subscriber on the default EventBus
 * counts the unauthorized and block-screen events posted during a test. It is unregistered in
 * tearDown.
 */
package com.ralvevex.app1019.components.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.models.about.AppDetailsModel;
import com.ralvevex.app1019.models.event.bus.ShowBlockScreenEvent;
import com.ralvevex.app1019.models.event.bus.UnauthorizedReceivedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * RestModule's client and the error path (RxErrorHandlingCallAdapterFactory, ResponseSubscriber)
 * against a MockWebServer on loopback, reached through the app1019.host setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RestModuleErrorsTest {

    private MockWebServer mServer;
    private AccountManager mAccountManager;
    private OkHttpClient mClient;
    /**
     * JUnit makes a new instance for each test, so both counters start at zero in every test.
     */
    private final Events mEvents = new Events();

    public static class Events {
        int unauthorized;
        int blockScreen;

        @Subscribe
        public void onUnauthorized(UnauthorizedReceivedEvent event) {
            unauthorized++;
        }

        @Subscribe
        public void onBlockScreen(ShowBlockScreenEvent event) {
            blockScreen++;
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = new MockWebServer();
        mServer.start();
        Application application = RuntimeEnvironment.getApplication();
        mAccountManager = new AccountManagerModule().provideAccountManager(
                application.getSharedPreferences("rest-test", Context.MODE_PRIVATE));
        mAccountManager.removeAccount();
        RestModule rest = new RestModule();
        // call() and request() use this same client, so both go through its token and header
        // handling.
        mClient = rest.provideOkHttpClient(mAccountManager, rest.provideOkHttpCache(application));
        EventBus.getDefault().register(mEvents);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(mEvents);
        System.clearProperty(Configuration.HOST_PROPERTY);
        mServer.shutdown();
    }

    private RecordedRequest call(int code) throws Exception {
        mServer.enqueue(new MockResponse().setResponseCode(code).setBody("{}"));
        // Closing the body releases the connection. takeRequest then returns the request as the
        // server received it, headers included.
        mClient.newCall(new Request.Builder().url(mServer.url("/api/x")).build()).execute().body().close();
        return mServer.takeRequest();
    }

    @Test
    public void clientSendsTheBearerTokenOnlyWhenStoredAndAlwaysTheAppHeadersAndPostsA401() throws Exception {
        RecordedRequest anonymous = call(200);
        assertNull(anonymous.getHeader("Authorization"));
        assertEquals("1019", anonymous.getHeader("appId"));
        assertEquals("3.0.0", anonymous.getHeader("appVersion"));
        assertEquals(0, mEvents.unauthorized);

        // Once a token is stored, the header is "bearer " followed by the token, and a 401 answer
        // posts one UnauthorizedReceivedEvent.
        mAccountManager.storeToken("t0k3n");
        RecordedRequest signedIn = call(401);
        assertEquals("bearer t0k3n", signedIn.getHeader("Authorization"));
        assertEquals("1019", signedIn.getHeader("appId"));
        assertEquals("3.0.0", signedIn.getHeader("appVersion"));
        assertEquals(1, mEvents.unauthorized);
    }

    /** Collects what one request hands its subscriber on the main thread. */
    private static class Result extends ResponseSubscriber<AppDetailsModel> {
        boolean done;
        RetrofitException error;
        Integer errorRes;
        String errorMsg;

        @Override
        public void onSuccess(AppDetailsModel object) {
            done = true;
        }

        @Override
        public void onError(RetrofitException error, Integer errorRes, String errorMsg) {
            this.error = error;
            this.errorRes = errorRes;
            this.errorMsg = errorMsg;
            done = true;
        }
    }

    private Result request(String host) throws Exception {
        // The host setting is written before this Retrofit is built, so each call can aim at a
        // different origin. tearDown clears the setting.
        System.setProperty(Configuration.HOST_PROPERTY, host);
        RestModule rest = new RestModule();
        RequestManager requestManager = new RequestManagerModule().providesRequestManager(
                new ServerApiModule().providesRalveVexApi(rest.provideRetrofit(rest.provideGson(), mClient)));
        Result result = new Result();
        requestManager.getAppDetails(result);
        // Idles the main looper, where the callbacks run, every 10 ms for up to 15 s.
        long deadline = System.currentTimeMillis() + 15000;
        while (!result.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    private String origin() {
        String url = mServer.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    @Test
    public void serverMessagesReachOnErrorWithTheirStringAndBlockCodesAlsoShowTheBlockScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] messages = {"ERROR_PASSWORD_IS_INVALID", "ERROR_TRIAL_PERIOD_IS_EXPIRED",
                "ERROR_MONTHLY_FEE_IS_EXPIRED", "ERROR_APPLICATION_IS_STOPPED"};
        String[] texts = {"Password is invalid", "Trial period is expired", "Monthly fee is expired",
                "Application is stopped"};
        // Each pass enqueues one 400 carrying one message. The expected texts line up with
        // messages by index.
        for (int i = 0; i < messages.length; i++) {
            mServer.enqueue(new MockResponse().setResponseCode(400)
                    .setBody("{\"message\":\"" + messages[i] + "\"}"));
            Result result = request(origin());
            assertEquals(RetrofitException.Kind.HTTP, result.error.getKind());
            assertEquals(400, result.error.getResponse().code());
            assertEquals(messages[i], result.errorMsg);
            // Worked count: after the password error the counter is still 0, then the trial,
            // monthly fee and stopped errors raise it to 1, 2 and 3, equal to i each time.
            assertEquals(texts[i], context.getString(result.errorRes));
            // Only the three block codes show the block screen, each once.
            assertEquals(i, mEvents.blockScreen);
        }
    }

    @Test
    public void aBrokenConnectionGivesNoNetwork() throws Exception {
        MockWebServer gone = new MockWebServer();
        gone.start();
        String origin = gone.url("/").toString();
        // The server is started only to get a free port and is shut down at once, so the
        // connection is refused and no HTTP status exists.
        gone.shutdown();
        Result result = request(origin.substring(0, origin.length() - 1));
        assertEquals(RetrofitException.Kind.NETWORK, result.error.getKind());
        assertEquals(Integer.valueOf(R.string.ERROR_NO_NETWORK), result.errorRes);
        // A network failure carries no server message, only the no-network string.
        assertNull(result.errorMsg);
    }
}
