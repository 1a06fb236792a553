package com.ralvevex.app1019.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * Steps the booking, gallery, chat and about tests share: signing in as the login screen leaves the
 * app (token and account stored), tapping a drawer row by its title, reading the shown screen and
 * its texts, and asking the stand-in server over its REST API.
 */
public final class MenuSteps {

    private MenuSteps() {
    }

    /** Stores the token and the GetMe account, as a completed login does; returns the token. */
    public static String signIn(StandInServer server, String email, String password) throws IOException {
        return AppHarness.signIn(server, email, password);
    }

    /** Calls the stand-in's REST API (path under /api/) and returns the parsed JSON answer. */
    public static JsonElement call(StandInServer server, String token, String method, String path, String json)
            throws IOException {
        Request.Builder request = new Request.Builder().url(server.origin() + "/api/" + path).header("appId", "1019");
        if (token != null) {
            request.header("Authorization", "bearer " + token);
        }
        request.method(method, json == null ? (method.equals("GET") ? null : RequestBody.create(null, new byte[0]))
                : RequestBody.create(MediaType.parse("application/json"), json));
        Response response = new OkHttpClient().newCall(request.build()).execute();
        try {
            String body = response.body().string();
            assertTrue(method + " " + path + " -> " + response.code() + " " + body, response.isSuccessful());
            return body.isEmpty() ? null : new JsonParser().parse(body);
        } finally {
            response.close();
        }
    }

    /** Taps the drawer row with this title, as the user does. */
    public static void openDrawerItem(MenuActivity menu, String title) {
        RecyclerView drawer = (RecyclerView) menu.findViewById(R.id.navigation_recycler);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            AppHarness.idle(50);
            RecyclerView.ViewHolder holder = drawer.findViewHolderForAdapterPosition(i);
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.drawer_item_title);
            if (title.contentEquals(titleView.getText())) {
                assertTrue(holder.itemView.performClick());
                AppHarness.idle(300);
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /** The fragment in the activity's container. */
    public static Fragment shown(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until the container shows a fragment of this class and returns it. */
    public static <T extends Fragment> T waitShown(final MenuActivity menu, final Class<T> type) {
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(shown(menu));
            }
        });
        assertTrue("shown is " + shown(menu), type.isInstance(shown(menu)));
        return type.cast(shown(menu));
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        return AppHarness.texts(view);
    }

    /** Waits until a visible TextView under the view shows exactly this text and returns it. */
    public static TextView waitText(final View root, final String text) {
        final TextView[] found = new TextView[1];
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = findText(root, text);
                return found[0] != null;
            }
        });
        assertNotNull("no text \"" + text + "\" in " + texts(root), found[0]);
        return found[0];
    }

    /** The visible TextView under the view that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view and lets the main looper run, so ButterKnife's debounce lets the next click through. */
    public static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        AppHarness.idle(100);
    }

    /** The row of a RecyclerView holding a view, walked up from that view. */
    public static View rowOf(View child) {
        View view = child;
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
