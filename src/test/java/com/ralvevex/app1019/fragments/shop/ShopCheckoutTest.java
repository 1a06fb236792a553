/*
 * Drives the shop's cart and checkout step 1 through the app's own screens, against a fresh local
 * API server that setUp starts and tearDown stops for every test. Each test adds shampoos from the
 * product list with the ShopScreens helpers, then opens the cart or checkout. After each click it
 * asserts on row texts, the cart badge and the price fields. Where a screen or row depends on data
 * from the server, the test polls for it. It gives the looper a short idle after actions that call
 * the server.
 */
package com.ralvevex.app1019.fragments.shop;

import static com.ralvevex.app1019.fragments.shop.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.account.PersonalInfoSetterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

/** The shop's cart and checkout step 1 (delivery, address, coupon). */
@RunWith(RobolectricTestRunner.class)
public class ShopCheckoutTest {

    /**
     * A new server for each test, so carts, purchases and stock changed by one test do not carry
     * into the next.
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
    public void cartListsTheLinesRemovesUnitsAndClosesWhenEmpty() {
        MenuActivity menu = AppHarness.startApp();
        // Nothing has been added yet, so the toolbar's cart item is hidden; it shows only while
        // the cart holds something.
        assertFalse(cartItem(menu).isVisible());
        ProductListFragment list = addFromShampoos(menu, "Argan shampoo", "Argan shampoo",
                "Volume shampoo", "Volume shampoo", "Volume shampoo");
        // The badge counts units, not lines: 2 argan plus 3 volume gives 5.
        assertEquals("5", cartBadge(menu));
        // All three volume shampoos are in the cart: the row says so and offers no more.
        View volume = row(list.getView(), "Volume shampoo");
        assertEquals(View.VISIBLE, volume.findViewById(R.id.out_of_stock_holder).getVisibility());
        assertFalse(volume.findViewById(R.id.add_to_cart_button).isShown());

        MyCartFragment cart = openCart(menu);
        assertEquals(menu.getString(R.string.MY_CART), menu.getTitle().toString());
        // waitRow is needed because the cart's list fills after the screen appears. A row reads
        // name, quantity and line price: 2 x €14.90 = €29.80.
        assertEquals(Arrays.asList("Argan shampoo", "x2", "€29.80"), texts(waitRow(cart.getView(), "Argan shampoo")));
        // The row is already laid out, so a plain lookup is enough: 3 x €11.25 = €33.75.
        assertEquals(Arrays.asList("Volume shampoo", "x3", "€33.75"), texts(row(cart.getView(), "Volume shampoo")));

        // Remove takes off one unit, not the whole line: x2 becomes x1 and the line price falls
        // back to one unit's €14.90.
        click(row(cart.getView(), "Argan shampoo").findViewById(R.id.remove_button));
        assertEquals(Arrays.asList("Argan shampoo", "x1", "€14.90"), texts(row(cart.getView(), "Argan shampoo")));
        click(row(cart.getView(), "Argan shampoo").findViewById(R.id.remove_button));
        // Removing the last unit drops the line from the list entirely.
        assertNull(row(cart.getView(), "Argan shampoo"));

        // Continue shopping goes back to the product list, where the shampoo can be added again.
        click(cart.getView().findViewById(R.id.continue_button));
        list = waitShown(menu, ProductListFragment.class);
        // The product list is shown anew, so its row is waited for again before the add button is
        // checked.
        assertTrue(waitRow(list.getView(), "Argan shampoo").findViewById(R.id.add_to_cart_button).isShown());
        // Only the three volume shampoos remain.
        assertEquals("3", cartBadge(menu));

        cart = openCart(menu);
        // One unit goes per click, and the row is looked up again on each pass rather than kept
        // from the first one.
        for (int i = 0; i < 3; i++) {
            click(waitRow(cart.getView(), "Volume shampoo").findViewById(R.id.remove_button));
        }
        // The emptied cart closes itself.
        AppHarness.idle(300);
        // Waiting for the product list confirms that the cart screen closed on its own; the cart
        // item is then hidden again.
        waitShown(menu, ProductListFragment.class);
        assertFalse(cartItem(menu).isVisible());
    }

    @Test
    public void checkoutStepOnePricesDeliveryAndCoupons() throws Exception {
        // This account has a stored address, which step 1 fills in.
        MenuActivity menu = startSignedIn(mServer, "anna@example.com", "anna-pass");
        addFromShampoos(menu, "Argan shampoo", "Argan shampoo", "Volume shampoo");
        FinalizePurchaseFragment step1 = checkout(menu);
        View screen = step1.getView();
        assertEquals(menu.getString(R.string.FINALIZE_PURCHASE), menu.getTitle().toString());
        // The account's address is filled in; the first shipping method is priced.
        assertTrue(texts(screen).containsAll(Arrays.asList("Germany", "Berlin", "Linden Allee 5", "10117", "€5.00, Courier")));
        // total_price is the products alone, 2 x 14.90 + 11.25 = 41.05; subtotal_price adds
        // shipping, 41.05 + 5.00 = 46.05.
        assertEquals("€41.05", text(step1, R.id.total_price));
        assertEquals("€5.00", text(step1, R.id.shipping_price));
        assertEquals("€46.05", text(step1, R.id.subtotal_price));

        EditText coupon = (EditText) screen.findViewById(R.id.coupon_edit);
        // An unknown code is rejected with a toast, the field stays editable and the subtotal does
        // not change.
        coupon.setText("NOPE");
        click(screen.findViewById(R.id.coupon_apply));
        // The code is checked with the server, so the network and looper get time before the toast
        // is read.
        AppHarness.idle(300);
        assertEquals(menu.getString(R.string.ERROR_COUPON_CODE_IS_INVALID), ShadowToast.getTextOfLatestToast());
        assertTrue(coupon.isEnabled());
        assertEquals("€46.05", text(step1, R.id.subtotal_price));

        // 10% off the products, not off shipping: 46.05 - 4.105.
        coupon.setText("welcome10");
        // With a valid code the button applies it, which locks the field and shows the old
        // subtotal next to the new one.
        click(screen.findViewById(R.id.coupon_apply));
        AppHarness.idle(300);
        assertFalse(coupon.isEnabled());
        assertTrue(screen.findViewById(R.id.subtotal_old_price).isShown());
        assertEquals("€46.05", text(step1, R.id.subtotal_old_price));
        // 10% of 41.05 is 4.105; 46.05 - 4.105 = 41.945, shown as €41.94.
        assertEquals("€41.94", text(step1, R.id.subtotal_price));

        // The same button takes the coupon off again.
        click(screen.findViewById(R.id.coupon_apply));
        assertTrue(coupon.isEnabled());
        // Taking the coupon off also empties the field.
        assertEquals("", coupon.getText().toString());
        assertFalse(screen.findViewById(R.id.subtotal_old_price).isShown());
        assertEquals("€46.05", text(step1, R.id.subtotal_price));

        // Pick-up: no shipping, no address.
        click(screen.findViewById(R.id.radio_pick_from_store));
        // Pick-up brings shipping to zero, so the subtotal equals the products' 41.05, and the
        // address block is hidden.
        assertEquals("€0.00", text(step1, R.id.shipping_price));
        assertEquals("€41.05", text(step1, R.id.subtotal_price));
        assertFalse(screen.findViewById(R.id.address_container).isShown());

        // A coupon applied before going on is still shown as applied on the way back.
        coupon.setText("welcome10");
        // The coupon is applied again on pick-up, and then the test moves on to step 2.
        click(screen.findViewById(R.id.coupon_apply));
        AppHarness.idle(300);
        click(screen.findViewById(R.id.add_payment_info));
        FinalizePurchaseFragment2 step2 = waitShown(menu, FinalizePurchaseFragment2.class);
        // Step 2 starts with card payment selected.
        assertTrue(((RadioButton) step2.getView().findViewById(R.id.radio_credit_card)).isChecked());
        menu.onBackPressed();
        step1 = waitShown(menu, FinalizePurchaseFragment.class);
        // Gives step 1 time to restore its coupon state after coming back.
        AppHarness.idle(300);
        assertFalse(step1.getView().findViewById(R.id.coupon_edit).isEnabled());
        assertTrue(step1.getView().findViewById(R.id.subtotal_old_price).isShown());
    }

    @Test
    public void aUserWithoutAddressOrPhoneIsAskedForThemBeforeOrdering() throws Exception {
        // This account has neither an address nor a phone number.
        MenuActivity menu = startSignedIn(mServer, "ben@example.com", "ben-pass");
        // The token is kept so the server can be asked afterwards whether a purchase was created.
        String token = AppHarness.accountManager().restoreToken();
        addFromShampoos(menu, "Argan shampoo");
        FinalizePurchaseFragment step1 = checkout(menu);
        View screen = step1.getView();

        // Delivery needs an address.
        click(screen.findViewById(R.id.add_payment_info));
        // Without an address the tap stays on step 1 and marks the street field with an error.
        assertTrue(shown(menu) instanceof FinalizePurchaseFragment);
        EditText street = (EditText) screen.findViewById(R.id.address_edit);
        assertNotNull(street.getError());
        ((EditText) screen.findViewById(R.id.country_edit)).setText("Germany");
        ((EditText) screen.findViewById(R.id.city_edit)).setText("Berlin");
        street.setText("Maple Street 3");
        ((EditText) screen.findViewById(R.id.zip_code_edit)).setText("10115");
        click(screen.findViewById(R.id.add_payment_info));

        // No phone number: the contact dialog comes up instead of an order.
        FinalizePurchaseFragment2 step2 = waitShown(menu, FinalizePurchaseFragment2.class);
        // Cash is picked, so confirming goes to the order itself rather than to the card gateway.
        click(step2.getView().findViewById(R.id.radio_cash));
        click(step2.getView().findViewById(R.id.confirm_purchase_button));
        // The contact dialog is a child fragment of step 2, found by its tag.
        assertNotNull(step2.getChildFragmentManager().findFragmentByTag(PersonalInfoSetterFragment.TAG));
        // The server holds no purchase for this user.
        assertEquals(0, purchases(mServer, token).size());
    }

}
