/*
 * follow fetches a page over HTTP with redirects turned off, finds a link by its text and returns
 * where that link redirects, which is the URL the WebView would be asked to load next. The sign-in
 * helper passes that URL to the WebViewClient the fragment installed, then waits for the account
 * form that follows a successful sign-in. The first test checks the URL the social button loads.
 * It also checks that the client does not take over the Cancel redirect, which leaves no token,
 * and that the other choice stores a token for the expected account. The second test repeats the
 * sign-in after the activity is recreated.
 */
package com.ralvevex.app1019.fragments.account;

import static com.ralvevex.app1019.fragments.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/**
 * The Facebook button loads the server's sign-in page in a WebView; the redirect that
 * carries access_token signs the user in. The WebView loads nothing under Robolectric, so the test
 * walks the page over HTTP as the WebView would and hands the redirects to the fragment's client.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocialLoginFragmentTest {

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /** Loads the page and follows the link with this text; the Location it redirects to (or the link itself). */
    private static String follow(String pageUrl, String linkText) throws Exception {
        // Redirects stay off so that a 302's Location header can be read instead of being
        // followed.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        Response page = http.newCall(new Request.Builder().url(pageUrl).build()).execute();
        String html = page.body().string();
        page.close();
        // The pattern wants the link text directly after the opening anchor tag and captures the
        // href in group 1.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + linkText).matcher(html);
        assertTrue("no link " + linkText + " in " + html, link.find());
        // The href is joined onto everything before "/api/" in the page URL; for a page at origin
        // + "/api/Social/Login?type=0" that prefix is the origin. "&amp;" is turned back into "&"
        // because the href was read from HTML.
        String url = pageUrl.substring(0, pageUrl.indexOf("/api/")) + link.group(1).replace("&amp;", "&");
        Response chosen = http.newCall(new Request.Builder().url(url).build()).execute();
        chosen.close();
        // A link that does not answer with a redirect is returned as it is.
        return chosen.code() == 302 ? chosen.header("Location") : url;
    }

    /** Continues as Felix on the social page shown and waits for the account screen that follows. */
    private static void continueAsFelix(final MenuActivity menu) throws Exception {
        WebView webView = view(loginChild(menu), R.id.web_view);
        String page = shadowOf(webView).getLastLoadedUrl();
        // true means the client handled this redirect itself rather than letting the WebView load
        // it, and that is where it takes the access token.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, follow(page, "Continue as Felix Brandt")));
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accountChild(menu) instanceof UserAccountFragment;
            }
        }));
    }

    @Test
    public void theTokenInTheRedirectSignsInAndCancelDoesNot() throws Exception {
        final MenuActivity menu = openLoginFromSettings();
        click(view(loginChild(menu), R.id.login_with_facebook));
        WebSocialLoginFragment social = (WebSocialLoginFragment) loginChild(menu);
        WebView webView = view(social, R.id.web_view);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(mServer.origin() + "/api/Social/Login?type=0", page);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // false means the client lets the WebView load the Cancel target normally, and no token is
        // stored.
        assertFalse(client.shouldOverrideUrlLoading(webView, follow(page, "Cancel")));
        assertFalse(AppHarness.accountManager().isTokenExist());

        continueAsFelix(menu);
        String token = AppHarness.accountManager().restoreToken();
        assertEquals("felix@example.com", get(mServer, "Client/GetMe", token).get("email").getAsString());
    }

    @Test
    public void afterRecreationTheSocialPageStillSignsIn() throws Exception {
        ActivityController<MenuActivity> controller = AppHarness.startAppController();
        // The button is tapped on the first activity before the recreation. The wait then checks
        // that both the account screen and the social child come back. The helper afterwards reads
        // the page URL from the new WebView, so the restored fragment must have loaded the page
        // again.
        click(view(loginChild(openLoginFromSettings(controller.get())), R.id.login_with_facebook));
        controller = AppHarness.recreate(controller);
        final MenuActivity menu = controller.get();
        assertTrue(AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(menu) instanceof MyAccountFragment && loginChild(menu) instanceof WebSocialLoginFragment;
            }
        }));
        continueAsFelix(menu);
    }
}
