/*
 * Builds the app's real network chain by hand, in the order the modules depend on each other: a
 * cache and the AccountManager feed the OkHttpClient, which with Gson makes the Retrofit, then the
 * API and finally RequestManager. Each test talks to a fresh StandInServer whose origin is written
 * to the host setting before the chain is built. Answers arrive through ResponseSubscriber
 * callbacks, so each test hands a Result to the request and waits on it before asserting. The
 * tests check that a stored login token is sent on the next call, and that a rejected login
 * arrives as an HTTP error carrying the server message and its string.
 */
package com.ralvevex.app1019.components.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.AccountManager;
import com.ralvevex.app1019.components.network.RequestManager;
import com.ralvevex.app1019.components.network.ResponseSubscriber;
import com.ralvevex.app1019.components.network.RetrofitException;
import com.ralvevex.app1019.models.account.Account;
import com.ralvevex.app1019.models.network.AccessTokenResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own network stack (RestModule, ServerApiModule, RequestManager) and AccountManager against the stand-in
 * server, started here on a free loopback port and reached through the app1019.host setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestManagerStandInTest {

    private StandInServer mServer;
    private AccountManager mAccountManager;
    private RequestManager mRequestManager;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and origin() then carries the port it chose.
        mServer = StandInServer.start(0);
        System.setProperty(Configuration.HOST_PROPERTY, mServer.origin());
        Application application = RuntimeEnvironment.getApplication();
        mAccountManager = new AccountManagerModule().provideAccountManager(
                application.getSharedPreferences("standin-test", Context.MODE_PRIVATE));
        // Clears any token left in these preferences, so each test starts signed out.
        mAccountManager.removeAccount();
        RestModule rest = new RestModule();
        // The client is given the AccountManager, which is how a token stored later reaches the
        // requests it sends.
        OkHttpClient client = rest.provideOkHttpClient(mAccountManager, rest.provideOkHttpCache(application));
        Retrofit retrofit = rest.provideRetrofit(rest.provideGson(), client);
        mRequestManager = new RequestManager(new ServerApiModule().providesRalveVexApi(retrofit));
    }

    @After
    public void tearDown() {
        System.clearProperty(Configuration.HOST_PROPERTY);
        mServer.stop();
    }

    /** Collects what one request hands its subscriber on the main thread. */
    private static class Result<T> extends ResponseSubscriber<T> {
        /**
         * done is set last in both callbacks, after the other fields, so await only returns once
         * the result is complete.
         */
        boolean done;
        T value;
        RetrofitException error;
        Integer errorRes;
        String errorMsg;

        @Override
        public void onSuccess(T object) {
            value = object;
            done = true;
        }

        @Override
        public void onError(RetrofitException error, Integer errorRes, String errorMsg) {
            this.error = error;
            this.errorRes = errorRes;
            this.errorMsg = errorMsg;
            done = true;
        }

        /**
         * Idles the main looper on each pass because the callbacks are delivered there, then
         * sleeps 10 ms. After 15 s it gives up and the assert fails.
         */
        Result<T> await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer from the stand-in", done);
            return this;
        }
    }

    @Test
    public void loginStoresTheTokenAndTheNextCallCarriesIt() throws Exception {
        final Result<AccessTokenResponseModel> login = new Result<AccessTokenResponseModel>() {
            @Override
            public void onSuccess(AccessTokenResponseModel response) {
                // What LoginFragment does with the answer.
                mAccountManager.storeToken(response.access_token);
                // The token is stored before super marks the result done, so await returns only
                // once the token is saved and the getAccount call after it can carry it.
                super.onSuccess(response);
            }
        };
        mRequestManager.login("anna@example.com", "anna-pass", login);
        login.await();
        assertNull(login.error);
        assertNotNull(login.value.access_token);
        assertEquals(login.value.access_token, mAccountManager.restoreToken());

        Result<Account> me = new Result<>();
        mRequestManager.getAccount(me);
        me.await();
        assertNull("GetMe answers 401 without the bearer token", me.error);
        assertEquals(2, me.value.id());
        assertEquals("anna@example.com", me.value.email());
    }

    @Test
    public void aWrongPasswordReachesTheSubscriberAsItsString() throws Exception {
        Result<AccessTokenResponseModel> login = new Result<>();
        mRequestManager.login("anna@example.com", "not-her-password", login);
        login.await();
        assertNull(login.value);
        assertEquals(RetrofitException.Kind.HTTP, login.error.getKind());
        assertEquals(400, login.error.getResponse().code());
        assertEquals("ERROR_USERNAME_OR_PASSWORD_IS_INVALID", login.errorMsg);
        // errorMsg is the server's raw message, and errorRes is the string resource with the same
        // name.
        assertEquals(Integer.valueOf(R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID), login.errorRes);
        // onSuccess never ran, so no token was stored.
        assertFalse(mAccountManager.isTokenExist());
    }
}
