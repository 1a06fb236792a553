package com.ralvevex.app1019.fragments.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.views.BadgeView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/** What the shop's tests share: reaching the screens as a user does, and reading the stand-in back. */
final class ShopScreens {

    private ShopScreens() {
    }

    /** Signs in at the stand-in and keeps the token and account as the app's login does, then starts the app. */
    static MenuActivity startSignedIn(StandInServer server, String email, String password) throws IOException {
        AppHarness.signIn(server, email, password);
        return AppHarness.startApp();
    }

    /** Taps the drawer row with this title. */
    static void tapDrawerItem(MenuActivity menu, String title) {
        View recycler = menu.findViewById(R.id.navigation_recycler);
        // Frames are paused in tests, so the closed drawer's rows are laid out here.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 600, 1600);
        View row = row(recycler, title);
        assertNotNull("no drawer row " + title, row);
        clickable(row).performClick();
        AppHarness.idle(300);
    }

    /** The screen in MenuActivity's container. */
    static Fragment shown(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until a screen of this type is shown with its view, and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T waitShown(final MenuActivity menu, final Class<T> type) {
        boolean held = AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = shown(menu);
                return type.isInstance(f) && f.isResumed() && f.getView() != null;
            }
        });
        assertTrue("shown: " + shown(menu) + ", expected " + type.getSimpleName(), held);
        return (T) shown(menu);
    }

    /** Waits until the list under root shows a row with this text, and returns that row. */
    static View waitRow(final View root, final String text) {
        final View[] found = new View[1];
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = row(root, text);
                return found[0] != null;
            }
        });
        assertNotNull("no row " + text + " in " + texts(root), found[0]);
        return found[0];
    }

    /** The list row (a RecyclerView's child) under root that shows this text, or null. */
    static View row(View root, String text) {
        View view = findText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The visible texts under view, in order. */
    static List<String> texts(View view) {
        return AppHarness.texts(view);
    }

    /** Clicks and lets the network and the main looper run a little. */
    static void click(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        AppHarness.idle(150);
    }

    /** Opens Shop > Hair care > Shampoos and taps a row's add-to-cart once per name given. */
    static ProductListFragment addFromShampoos(MenuActivity menu, String... names) {
        tapDrawerItem(menu, "Shop");
        click(waitRow(waitShown(menu, ShopCategoriesFragment.class).getView(), "Hair care"));
        click(waitRow(waitShown(menu, ShopCategoriesFragment.class).getView(), "Shampoos"));
        ProductListFragment list = waitShown(menu, ProductListFragment.class);
        for (String name : names) {
            click(waitRow(list.getView(), name).findViewById(R.id.add_to_cart_button));
        }
        return list;
    }

    /** The toolbar's cart icon: the cart screen. */
    static MyCartFragment openCart(MenuActivity menu) {
        click(cartItem(menu).getActionView().findViewById(R.id.cart_icon));
        return waitShown(menu, MyCartFragment.class);
    }

    /** The cart's Done: checkout step 1. */
    static FinalizePurchaseFragment checkout(MenuActivity menu) {
        openCart(menu);
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_done, 0);
        return waitShown(menu, FinalizePurchaseFragment.class);
    }

    /** The user's purchases as the stand-in lists them. */
    static JsonArray purchases(StandInServer server, String token) throws IOException {
        return api(server, "GET", "Client/MyProfile", token, null).getAsJsonObject().getAsJsonArray("purchases");
    }

    /** The text of the view with this id on the fragment. */
    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Waits until the view with this id on the fragment is visible (e.g. once its data came). */
    static void waitVisible(final Fragment fragment, final int id) {
        assertTrue("never visible: " + id, AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
            }
        }));
    }

    /** The toolbar's cart item (visible only with a non-empty cart). */
    static MenuItem cartItem(MenuActivity menu) {
        AppHarness.idle(100);
        return ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_cart);
    }

    /** The quantity on the cart icon's badge. */
    static String cartBadge(MenuActivity menu) {
        MenuItem item = cartItem(menu);
        assertTrue("the cart icon is hidden", item.isVisible());
        BadgeView badge = findBadge(item.getActionView());
        assertNotNull("no badge", badge);
        return badge.getText().toString();
    }

    private static BadgeView findBadge(View view) {
        if (view instanceof BadgeView) {
            return view.getVisibility() == View.VISIBLE ? (BadgeView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView found = findBadge(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's API with this bearer token (or none); the JSON answer. */
    static JsonElement api(StandInServer server, String method, String path, String token, JsonObject body)
            throws IOException {
        Request.Builder request = new Request.Builder().url(server.origin() + "/api/" + path).header("appId", "1019");
        if (token != null) {
            request.header("Authorization", "bearer " + token);
        }
        request.method(method, body == null ? null
                : RequestBody.create(MediaType.parse("application/json"), body.toString()));
        Response response = new OkHttpClient().newCall(request.build()).execute();
        try {
            return new JsonParser().parse(response.body().string());
        } finally {
            response.close();
        }
    }

    /** The stock of a product (or of one of its dimensions) as the stand-in holds it. */
    static int stock(StandInServer server, int productId, Integer dimensionId) throws IOException {
        JsonObject product = api(server, "GET", "Product/App/" + productId, null, null).getAsJsonObject();
        if (dimensionId == null) {
            return product.get("quantity").getAsInt();
        }
        for (JsonElement d : product.getAsJsonArray("dimensions")) {
            if (d.getAsJsonObject().get("id").getAsInt() == dimensionId) {
                return d.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        throw new AssertionError("no dimension " + dimensionId);
    }
}
