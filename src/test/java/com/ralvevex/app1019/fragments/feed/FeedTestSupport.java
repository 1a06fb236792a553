package com.ralvevex.app1019.fragments.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * What the feed and profile tests share on top of AppHarness: a signed-in account in the app's own
 * store, calls to the stand-in as one of its users, and finding rows and texts on the screen.
 */
public final class FeedTestSupport {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private FeedTestSupport() {
    }

    /** Stores the user's token and account in the app's account store, as a log-in leaves them; returns the token. */
    public static String signIn(StandInServer server, String email, String password) throws IOException {
        return AppHarness.signIn(server, email, password);
    }

    /** One REST call at the stand-in as the token's user (null: anonymous); the answer must be 200. */
    public static JsonElement call(StandInServer server, String token, String method, String path, String json)
            throws IOException {
        RequestBody body = json != null ? RequestBody.create(JSON, json) : null;
        return send(server, token, new Request.Builder().url(server.origin() + "/api/" + path).method(method, body));
    }

    /** Uploads a file as the token's user (path "Upload" part "picture", or "Upload/Video" part "video"). */
    public static JsonObject upload(StandInServer server, String token, String path, String part, String fileName,
                                    byte[] bytes) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(part, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                .build();
        JsonElement answer = send(server, token, new Request.Builder().url(server.origin() + "/api/" + path).post(body));
        return answer.getAsJsonArray().get(0).getAsJsonObject();
    }

    private static JsonElement send(StandInServer server, String token, Request.Builder builder) throws IOException {
        builder.header("appId", "1019");
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        Response response = new OkHttpClient().newCall(builder.build()).execute();
        try {
            String text = response.body().string();
            assertEquals(builder.build().url() + " answered " + text, 200, response.code());
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
        } finally {
            response.close();
        }
    }

    /** The bytes a public file route serves, e.g. "uploads/images/x.png"; null when not found. */
    public static byte[] download(StandInServer server, String path) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(server.origin() + "/api/" + path).build())
                .execute();
        try {
            return response.code() == 200 ? response.body().bytes() : null;
        } finally {
            response.close();
        }
    }

    /** The feed as the token's user sees it at the stand-in. */
    public static JsonArray feed(StandInServer server, String token) throws IOException {
        return call(server, token, "GET", "Feed/App/1019", null).getAsJsonArray();
    }

    /** The post of the stand-in's feed with this text, or null. */
    public static JsonObject post(StandInServer server, String token, String text) throws IOException {
        for (JsonElement e : feed(server, token)) {
            JsonObject post = e.getAsJsonObject();
            if (post.has("text") && text.equals(post.get("text").getAsString())) {
                return post;
            }
        }
        return null;
    }

    public static Fragment shown(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until the screen shows a fragment of this class and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitShown(final MenuActivity menu, final Class<T> type) {
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(shown(menu)) && shown(menu).getView() != null;
            }
        });
        Fragment fragment = shown(menu);
        assertTrue("screen shows " + fragment + ", not " + type.getSimpleName(), type.isInstance(fragment));
        return (T) fragment;
    }

    /**
     * The row of the list whose view with this id shows this text, scrolled into place; waits for
     * it while the list loads.
     */
    public static View row(final RecyclerView recycler, final int textViewId, final String text) {
        final View[] found = new View[1];
        final List<String> seen = new ArrayList<>();
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = recycler.getAdapter();
                seen.clear();
                for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                    scrollTo(recycler, i);
                    RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
                    TextView view = holder != null ? (TextView) holder.itemView.findViewById(textViewId) : null;
                    seen.add(view != null ? view.getText().toString() : null);
                    if (view != null && text.equals(view.getText().toString())) {
                        found[0] = holder.itemView;
                        return true;
                    }
                }
                return false;
            }
        });
        assertNotNull("no row shows \"" + text + "\"; rows: " + seen, found[0]);
        return found[0];
    }

    /** Scrolls the list to the position and lays it out at once, whether or not frames are drawn. */
    public static void scrollTo(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
    }

    /** Texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        return AppHarness.texts(view);
    }
}
