/*
 * Places shop orders end to end through the app's screens and then checks what the local API
 * server recorded: the purchase, its price and status, and the remaining stock. Each test gets its
 * own server from setUp, and most of them fill the cart through the ShopScreens helpers. They then
 * walk checkout step 1 and step 2 until the order is placed, sent to the card gateway, or held
 * back for sign-in. The history test instead posts an order straight to the API and reads it back
 * through the profile. Server facts are read over HTTP with purchases, stock and api, so
 * assertions compare what the screens showed with what the server holds.
 */
package com.ralvevex.app1019.fragments.shop;

import static com.ralvevex.app1019.fragments.shop.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.account.MyAccountFragment;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;
import com.ralvevex.app1019.fragments.profile.MyProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/** Placing a shop order (cash, card, signed out) and the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    /**
     * A fresh server per test; the purchase id in the payment URL below relies on no earlier order
     * existing.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    @Test
    public void cashOrderWithAnAddOnAndAnotherShippingMethodIsPlacedAndTakesTheStock() throws Exception {
        MenuActivity menu = startSignedIn(mServer, "anna@example.com", "anna-pass");
        // Read after sign-in so this user's purchases can be fetched from the server at the end.
        String token = AppHarness.accountManager().restoreToken();
        tapDrawerItem(menu, "Shop");
        // Gift sets is reached directly under Shop, not through Hair care as addFromShampoos does.
        click(waitRow(waitShown(menu, ShopCategoriesFragment.class).getView(), "Gift sets"));
        ProductListFragment list = waitShown(menu, ProductListFragment.class);
        // A product with add-ons opens its details instead of going straight into the cart.
        click(waitRow(list.getView(), "Gift box").findViewById(R.id.add_to_cart_button));
        ProductDetailsFragment details = waitShown(menu, ProductDetailsFragment.class);
        // The add-on list appears once the product's details have loaded.
        waitVisible(details, R.id.sub_products_recycler);
        // One gift wrapping is added to the product before it goes into the cart.
        click(waitRow(details.getView().findViewById(R.id.sub_products_recycler), "Gift wrapping")
                .findViewById(R.id.plus_button));
        // The add-to-cart button is taken as the first child of the action holder.
        View addToCart = ((ViewGroup) details.getView().findViewById(R.id.action_button_holder)).getChildAt(0);
        click(addToCart);
        // Two taps put two units into the cart, each with its wrapping, so the badge reads 2.
        click(addToCart);
        assertEquals("2", cartBadge(menu));

        // 2 x (30 + 2.50) reaches the courier's free shipping from 60; the post has none.
        FinalizePurchaseFragment step1 = checkout(menu);
        // 2 x (30.00 + 2.50) = 65.00, which reaches the courier's free-shipping threshold of 60,
        // so shipping is €0.00.
        assertEquals("€65.00", text(step1, R.id.total_price));
        assertEquals("€0.00", text(step1, R.id.shipping_price));
        ((Spinner) step1.getView().findViewById(R.id.delivery_providers)).setSelection(1);
        // Position 1 is the second provider in the spinner; the idle lets the selection reprice
        // step 1 before prices are read.
        AppHarness.idle(300);
        assertEquals("€3.50", text(step1, R.id.shipping_price));
        // 65.00 + 3.50 = 68.50.
        assertEquals("€68.50", text(step1, R.id.subtotal_price));
        click(step1.getView().findViewById(R.id.add_payment_info));

        FinalizePurchaseFragment2 step2 = waitShown(menu, FinalizePurchaseFragment2.class);
        click(step2.getView().findViewById(R.id.radio_cash));
        ((EditText) step2.getView().findViewById(R.id.purchase_comment)).setText("Ring twice");
        // The delivery comment is entered on step 2 before confirming.
        click(step2.getView().findViewById(R.id.confirm_purchase_button));
        // A placed order ends on the news feed with a completion toast and an emptied cart.
        waitShown(menu, NewsFeedFragment.class);
        assertEquals(menu.getString(R.string.PURCHASE_COMPLETED), ShadowToast.getTextOfLatestToast());
        assertFalse(cartItem(menu).isVisible());

        JsonArray purchases = purchases(mServer, token);
        assertEquals(1, purchases.size());
        // The server stores 68.5 for the order, the same as step 1's subtotal with shipping; the
        // delta absorbs double rounding.
        assertEquals("what checkout showed", 68.5, purchases.get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
        // The order has lowered the server's stock, read back for product 5 without a dimension.
        assertEquals(8, stock(mServer, 5, null));
    }

    @Test
    public void cardPaymentOpensTheGatewayAndAnUnpaidAnswerReturnsToCheckout() throws Exception {
        MenuActivity menu = startSignedIn(mServer, "anna@example.com", "anna-pass");
        String token = AppHarness.accountManager().restoreToken();
        addFromShampoos(menu, "Argan shampoo");
        click(checkout(menu).getView().findViewById(R.id.add_payment_info));
        FinalizePurchaseFragment2 step2 = waitShown(menu, FinalizePurchaseFragment2.class);
        // No payment radio is tapped, so the preselected card payment applies and confirming opens
        // the web gateway.
        click(step2.getView().findViewById(R.id.confirm_purchase_button));

        WebPaymentFragment payment = waitShown(menu, WebPaymentFragment.class);
        WebView web = (WebView) payment.getView().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the same app id the api helper sends as a header, and the new purchase's
        // id, 1 on a fresh server.
        assertEquals(mServer.origin() + "/api/payment/pay?appId=1019&purchaseId=1", url);

        // The user presses Pay on the gateway's page; the billing stand-in answers unpaid with a redirect.
        Response paid = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(url)
                .post(new FormBody.Builder().build()).build()).execute();
        // The client does not follow redirects, so the Location of the server's answer can be read
        // and handed to the WebView.
        String location = paid.header("Location");
        paid.close();
        assertNotNull(location);
        // The WebView client gets the redirect as if the page had navigated there, and the app
        // reacts to the payment result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        AppHarness.idle(300);
        // An unpaid result shows a toast and returns to step 2.
        assertEquals(menu.getString(R.string.PAYMENT_NOT_COMPLETED), ShadowToast.getTextOfLatestToast());
        waitShown(menu, FinalizePurchaseFragment2.class);
        assertFalse("the cart is kept", menu.provideMyCartManager().isEmpty());
        // The purchase exists on the server but keeps status 0.
        assertEquals(0, purchases(mServer, token).get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void orderingSignedOutAsksToSignInAndKeepsTheCart() {
        // Started without signing in, so there is no stored address and step 1's fields are filled
        // by hand.
        MenuActivity menu = AppHarness.startApp();
        addFromShampoos(menu, "Argan shampoo");
        View screen = checkout(menu).getView();
        ((EditText) screen.findViewById(R.id.country_edit)).setText("Germany");
        ((EditText) screen.findViewById(R.id.city_edit)).setText("Berlin");
        ((EditText) screen.findViewById(R.id.address_edit)).setText("Maple Street 3");
        ((EditText) screen.findViewById(R.id.zip_code_edit)).setText("10115");
        click(screen.findViewById(R.id.add_payment_info));
        FinalizePurchaseFragment2 step2 = waitShown(menu, FinalizePurchaseFragment2.class);
        click(step2.getView().findViewById(R.id.radio_cash));
        click(step2.getView().findViewById(R.id.confirm_purchase_button));

        // Confirming while signed out opens the account screen instead of ordering, and the cart
        // is left as it was.
        waitShown(menu, MyAccountFragment.class);
        assertFalse(menu.provideMyCartManager().isEmpty());
        // Back from the sign-in screen returns to the order.
        menu.onBackPressed();
        waitShown(menu, FinalizePurchaseFragment2.class);
    }

    @Test
    public void purchaseHistoryListsTheOrderAndItsItems() throws Exception {
        // The order is created straight through the API before the app starts, so the profile
        // finds it on its first load.
        String token = AppHarness.token(mServer, "anna@example.com", "anna-pass");
        JsonObject order = new JsonObject();
        order.add("products", new JsonArray());
        // Order lines in the shape the API takes: one without a dimension and one with, so both
        // kinds show in the history.
        order.getAsJsonArray("products").add(line(1, null, 2));
        order.getAsJsonArray("products").add(line(4, 42, 1));
        JsonObject pickUp = new JsonObject();
        pickUp.addProperty("deliveryType", 1);
        order.add("delivery", pickUp);
        order.addProperty("paymentType", 1);
        api(mServer, "POST", "Purchase", token, order);

        MenuActivity menu = startSignedIn(mServer, "anna@example.com", "anna-pass");
        tapDrawerItem(menu, "My profile");
        MyProfileFragment profile = waitShown(menu, MyProfileFragment.class);
        // The purchase counter becomes visible once the profile's data has loaded.
        waitVisible(profile, R.id.purchases_counter_container);
        assertEquals("1", text(profile, R.id.purchases_counter));
        ((ViewPager) profile.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the profile's pager holds the history; the order's row is found by its total.
        View purchase = waitRow(profile.getView(), "€49.80");
        // A freshly created order shows the new status.
        assertTrue(texts(purchase).contains(menu.getString(R.string.feed_purchase_status_new)));

        click(purchase);
        ProductListFragment items = waitShown(menu, ProductListFragment.class);
        View shirt = waitRow(items.getView(), "Studio T-shirt");
        // Opening an order lists its items under a title that is the order's total.
        assertEquals("€49.80", menu.getTitle().toString());
        // Quantities come from the order lines: 2 and 1.
        assertEquals("2", ((TextView) row(items.getView(), "Argan shampoo").findViewById(R.id.quantity)).getText().toString());
        assertEquals("1", ((TextView) shirt.findViewById(R.id.quantity)).getText().toString());
        // Items of a past order offer no add-to-cart.
        assertFalse(shirt.findViewById(R.id.add_to_cart_button).isShown());

        // The description area opens the product's details.
        click(shirt.findViewById(R.id.description_container));
        ProductDetailsFragment details = waitShown(menu, ProductDetailsFragment.class);
        waitVisible(details, R.id.picked_dimension);
        // The dimension chosen in the order is shown as the picked one.
        assertEquals("M", text(details, R.id.picked_dimension_title));
        // Reached from history, the details screen has no action buttons.
        assertEquals("nothing to buy here", 0, ((ViewGroup) details.getView().findViewById(R.id.action_button_holder)).getChildCount());
    }

    /**
     * Builds one order line; dimensionId is left out of the JSON entirely when null rather than
     * sent as null.
     */
    private static JsonObject line(int productId, Integer dimensionId, int quantity) {
        JsonObject line = new JsonObject();
        line.addProperty("productId", productId);
        if (dimensionId != null) {
            line.addProperty("dimensionId", dimensionId);
        }
        line.addProperty("quantity", quantity);
        return line;
    }
}
