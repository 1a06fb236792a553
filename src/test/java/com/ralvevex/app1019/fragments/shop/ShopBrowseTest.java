/*
 * Browses the shop through the ShopScreens helpers. The category list nests from the drawer down
 * to product lists, and a product list filters by search text. Product details show the price, and
 * add-to-cart is capped by stock per product and per size. The last test follows a wish from the
 * details button to the profile's Wishes tab. Only that last test signs in, and it compares the
 * screen with the server's wish list after each change.
 */
package com.ralvevex.app1019.fragments.shop;

import static com.ralvevex.app1019.fragments.shop.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.ralvevex.app1019.AppHarness;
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

import java.util.Arrays;

import standin.StandInServer;

/** The shop's categories and product lists, product details, the wish list. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

    /**
     * Each test gets its own server from setUp and releases it in tearDown.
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

    /**
     * Taps each category name in path order, each time on the newest categories screen, and
     * expects a product list at the end.
     */
    private static ProductListFragment openCategory(MenuActivity menu, String... path) {
        tapDrawerItem(menu, "Shop");
        for (String name : path) {
            click(waitRow(waitShown(menu, ShopCategoriesFragment.class).getView(), name));
        }
        return waitShown(menu, ProductListFragment.class);
    }

    @Test
    public void drawerShopLeadsThroughSubcategoriesToASearchableProductList() {
        MenuActivity menu = AppHarness.startApp();
        tapDrawerItem(menu, "Shop");
        ShopCategoriesFragment root = waitShown(menu, ShopCategoriesFragment.class);
        waitRow(root.getView(), "Gift sets");
        // The top-level categories appear in this order, with none added or left out.
        assertEquals(Arrays.asList("Hair care", "Merchandise", "Gift sets"), texts(root.getView()));
        assertEquals("Shop", menu.getTitle().toString());

        // Hair care has subcategories, so it opens another category list.
        click(waitRow(root.getView(), "Hair care"));
        ShopCategoriesFragment hairCare = waitShown(menu, ShopCategoriesFragment.class);
        waitRow(hairCare.getView(), "Styling");
        assertEquals(Arrays.asList("Shampoos", "Styling"), texts(hairCare.getView()));
        assertEquals("Hair care", menu.getTitle().toString());

        click(waitRow(hairCare.getView(), "Shampoos"));
        ProductListFragment list = waitShown(menu, ProductListFragment.class);
        waitRow(list.getView(), "Volume shampoo");
        assertEquals("Shampoos", menu.getTitle().toString());
        // The texts are flattened row by row: Argan shampoo shows one price, while Volume shampoo
        // shows its sale price and then its old price.
        assertEquals(Arrays.asList("Argan shampoo", "€14.90", "Add to cart", "Volume shampoo", "€11.25", "€12.50", "Add to cart"),
                texts(list.getView()));

        ((EditText) list.getView().findViewById(R.id.edit_search)).setText("  volume ");
        // The idle gives the list time to filter before the rows are checked.
        AppHarness.idle(300);
        assertNull(row(list.getView(), "Argan shampoo"));
        assertTrue(row(list.getView(), "Volume shampoo") != null);
        ((EditText) list.getView().findViewById(R.id.edit_search)).setText("Argan");
        AppHarness.idle(300);
        assertTrue(row(list.getView(), "Argan shampoo") != null);
        assertNull(row(list.getView(), "Volume shampoo"));

        // Back returns to the Hair care list, recognised by its Styling row.
        menu.onBackPressed();
        assertTrue(waitRow(waitShown(menu, ShopCategoriesFragment.class).getView(), "Styling") != null);
    }

    @Test
    public void productDetailsShowThePriceAndAddToTheCartUpToTheStock() {
        MenuActivity menu = AppHarness.startApp();
        ProductListFragment list = openCategory(menu, "Hair care", "Shampoos");
        // The row's description area opens the details; the row's Add to cart button is a separate
        // target.
        click(waitRow(list.getView(), "Volume shampoo").findViewById(R.id.description_container));
        final ProductDetailsFragment details = waitShown(menu, ProductDetailsFragment.class);
        // The wish button becomes visible only once the details have loaded.
        waitVisible(details, R.id.wish_list_button);
        assertEquals("Volume shampoo", menu.getTitle().toString());
        assertEquals("€11.25", text(details, R.id.product_price));
        assertEquals("€12.50", text(details, R.id.old_price));
        // The discount shown matches the two prices: (12.50 − 11.25) / 12.50 = 0.10, which is 10%.
        assertEquals("10%", text(details, R.id.discount));
        assertEquals("For fine hair, 250 ml.", text(details, R.id.product_description));

        // Three in stock: the fourth is refused.
        View addToCart = ((ViewGroup) details.getView().findViewById(R.id.action_button_holder)).getChildAt(0);
        for (int i = 1; i <= 3; i++) {
            click(addToCart);
            assertEquals(String.valueOf(i), cartBadge(menu));
        }
        // No toast is shown while stock remains.
        assertNull(ShadowToast.getLatestToast());
        click(addToCart);
        assertEquals(menu.getString(R.string.PRODUCT_IS_OUT_OF_STOCK), ShadowToast.getTextOfLatestToast());
        // The refused fourth add leaves the badge at 3.
        assertEquals("3", cartBadge(menu));
    }

    @Test
    public void sizesArePickedOnDetailsAndTheirStockIsCheckedPerSize() {
        MenuActivity menu = AppHarness.startApp();
        ProductListFragment list = openCategory(menu, "Merchandise");
        // The list shows the cheapest size's price.
        assertEquals(Arrays.asList("Studio T-shirt", "€20.00", "Add to cart"), texts(waitRow(list.getView(), "Studio T-shirt")));
        click(row(list.getView(), "Studio T-shirt").findViewById(R.id.description_container));
        ProductDetailsFragment details = waitShown(menu, ProductDetailsFragment.class);
        waitVisible(details, R.id.wish_list_button);
        View sizes = details.getView().findViewById(R.id.dimensions_recycler);
        assertTrue(texts(sizes).containsAll(Arrays.asList("S", "M", "L", "€22.00")));
        View addToCart = ((ViewGroup) details.getView().findViewById(R.id.action_button_holder)).getChildAt(0);

        // L has none left.
        click(waitRow(sizes, "L"));
        click(addToCart);
        assertEquals(menu.getString(R.string.PRODUCT_SIZE_IS_OUT_OF_STOCK), ShadowToast.getTextOfLatestToast());
        // The cart menu item stays hidden while the cart is empty.
        assertFalse(cartItem(menu).isVisible());

        click(waitRow(sizes, "M"));
        click(addToCart);
        assertEquals("1", cartBadge(menu));
        // The cart is opened through the icon inside the menu item's action view.
        click(cartItem(menu).getActionView().findViewById(R.id.cart_icon));
        MyCartFragment cart = waitShown(menu, MyCartFragment.class);
        // The cart line shows the chosen size M, quantity x1 and €20.00.
        assertEquals(Arrays.asList("Studio T-shirt", "M", "x1", "€20.00"), texts(waitRow(cart.getView(), "Studio T-shirt")));

        // The cart line's details share it too, though no size list is built for a cart line.
        click(row(cart.getView(), "Studio T-shirt").findViewById(R.id.product_root));
        ProductDetailsFragment line = waitShown(menu, ProductDetailsFragment.class);
        // This test only needs the share click to finish without throwing.
        click(line.getView().findViewById(R.id.share_button));
    }

    @Test
    public void wishButtonTogglesTheWishAndTheProfileWishesTabDeletesIt() throws Exception {
        MenuActivity menu = startSignedIn(mServer, "anna@example.com", "anna-pass");
        // The stored token is used to read the wish list straight from the server.
        String token = AppHarness.accountManager().restoreToken();
        // As a product post in the feed opens it.
        menu.onProductDescriptionClicked(1);
        ProductDetailsFragment details = waitShown(menu, ProductDetailsFragment.class);
        waitVisible(details, R.id.wish_list_button);
        // The button text starts as Add, so product 1 is not yet a wish for this user.
        assertEquals(menu.getString(R.string.ADD_TO_WISH_LIST), text(details, R.id.wish_list_button));

        click(details.getView().findViewById(R.id.wish_list_button));
        assertEquals(menu.getString(R.string.REMOVE_FROM_WISH_LIST), text(details, R.id.wish_list_button));
        // After one click the server holds exactly one wish, for product 1.
        JsonArray wishes = api(mServer, "GET", "Wish", token, null).getAsJsonArray();
        assertEquals(1, wishes.size());
        assertEquals(1, wishes.get(0).getAsJsonObject().get("id").getAsInt());

        click(details.getView().findViewById(R.id.wish_list_button));
        assertEquals(menu.getString(R.string.ADD_TO_WISH_LIST), text(details, R.id.wish_list_button));
        // A second click removes the wish again at the server.
        assertEquals(0, api(mServer, "GET", "Wish", token, null).getAsJsonArray().size());

        // A third click adds the wish once more, so the profile has one wish to delete.
        click(details.getView().findViewById(R.id.wish_list_button));
        tapDrawerItem(menu, "My profile");
        MyProfileFragment profile = waitShown(menu, MyProfileFragment.class);
        waitVisible(profile, R.id.wishes_counter_container);
        assertEquals("1", text(profile, R.id.wishes_counter));
        ((ViewPager) profile.getView().findViewById(R.id.viewpager)).setCurrentItem(3);
        View wished = waitRow(profile.getView(), "Argan shampoo");
        // A long press on the wished product opens a dialog whose first item removes the wish.
        wished.findViewById(R.id.description_container).performLongClick();
        AppHarness.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, 0, 0);
        AppHarness.idle(500);
        assertEquals(menu.getString(R.string.PRODUCT_REMOVED_FROM_WISH), ShadowToast.getTextOfLatestToast());
        assertNull(row(profile.getView(), "Argan shampoo"));
        assertEquals(0, api(mServer, "GET", "Wish", token, null).getAsJsonArray().size());
        // The removal also clears the server's list and lowers the counter from 1 to 0.
        assertEquals("0", text(profile, R.id.wishes_counter));
    }
}
