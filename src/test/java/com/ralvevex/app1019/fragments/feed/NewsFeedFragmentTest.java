/*
 * Drives the news feed screen through MenuActivity as a user would, then checks both the views and
 * what the server in mServer recorded. A test may sign a user in with signIn, then starts the app
 * with AppHarness.startApp and waits for NewsFeedFragment through feedOf. Gallery answers come
 * from pick, which skips started intents until it finds the chooser. Taps go through tap, which
 * idles the main looper afterwards so the next click on the same screen is not swallowed.
 * mServerStopped tells tearDown whether a test already stopped the server itself.
 */
package com.ralvevex.app1019.fragments.feed;

import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.call;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.download;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.post;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.row;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.signIn;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.waitShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.activities.VideoTrimmerActivity;
import com.ralvevex.app1019.fragments.shop.ProductDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The news feed screen as the user meets it: browsing, posting text with a photo or a
 * video, and liking, checked on the screen and at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFeedFragmentTest {

    /**
     * Post texts the seeded feed must contain; the first test expects them in the order WELCOME,
     * HAIRCUT, SHOW, SHAMPOO, and SHAMPOO is the product post with no like or share button.
     */
    private static final String WELCOME = "Welcome to Maple Street Studio! Book your next appointment right here in the app.";
    private static final String HAIRCUT = "Loved my new haircut, thank you Lena!";
    private static final String SHOW = "Our team at the spring hair show.";
    private static final String SHAMPOO = "New in the shop: our argan shampoo.";

    private StandInServer mServer;
    /**
     * Set only by the offline test right after it stops the server, so tearDown clears the host
     * property instead of stopping the server a second time.
     */
    private boolean mServerStopped;

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped in tearDown, so each test talks to its own running
        // server.
        mServer = AppHarness.startServer();
        // Registered before startApp so the provider answers whenever the app reaches MediaStore
        // during the test.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's media provider, as far as starting the camera needs it: for an app targeting
     * an SDK below 30 the platform hands the camera's file:// target to MediaStore.scanFile, which
     * Robolectric does not answer.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every method name the same way, with a Bundle holding one fixed content URI
         * under EXTRA_STREAM, so a scan request gets a result instead of no provider.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        /**
         * Returning true reports the provider as loaded; it has no state to prepare.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations are not needed by the tests and answer with null or zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        // After a test has stopped the server, only Configuration.HOST_PROPERTY is cleared, so
        // stopServer is never called on a stopped server.
        if (mServerStopped) {
            System.clearProperty(Configuration.HOST_PROPERTY);
        } else {
            AppHarness.stopServer(mServer);
        }
    }

    private static NewsFeedFragment feedOf(MenuActivity menu) {
        // Blocks until the activity shows a NewsFeedFragment and returns that fragment.
        return waitShown(menu, NewsFeedFragment.class);
    }

    private static RecyclerView recyclerOf(NewsFeedFragment feed) {
        return (RecyclerView) feed.getView().findViewById(R.id.recycler);
    }

    /**
     * Reads the user_comment text of each adapter position in order. Each position is scrolled
     * into view first because findViewHolderForAdapterPosition returns null for a position with no
     * bound holder; with the four seeded posts the list has four strings.
     */
    private static List<String> postTexts(RecyclerView recycler) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            FeedTestSupport.scrollTo(recycler, i);
            texts.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.user_comment)).getText().toString());
        }
        return texts;
    }

    private static boolean toastShown(int stringId) {
        // ShadowToast matches on the displayed string, so the resource id is resolved to its text
        // first.
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(stringId));
    }

    /**
     * Answers the picker the composer opened with this file, as the gallery would. (Robolectric also
     * lists plain starts, such as the splash's start of MenuActivity, among those for a result.)
     */
    private static void pick(MenuActivity menu, File file) {
        ShadowActivity.IntentForResult picker;
        // Drains started-for-result intents until one has ACTION_CHOOSER; a null means the queue
        // ran out, which the assertion below reports as no picker.
        do {
            picker = shadowOf(menu).getNextStartedActivityForResult();
        } while (picker != null && !Intent.ACTION_CHOOSER.equals(picker.intent.getAction()));
        assertNotNull("no picker opened", picker);
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHarness.idle(200);
    }

    /** A tap; the main looper then runs, as ButterKnife's click debouncing takes one frame to clear. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        AppHarness.idle(100);
    }

    /**
     * Waits until at least count toasts have appeared, then asserts exactly count, so an extra
     * toast also fails: waiting for 3 while 4 were already shown fails the equality.
     */
    private static void waitForToasts(final int count) {
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() >= count;
            }
        });
        assertEquals(count, ShadowToast.shownToastCount());
    }

    /**
     * Writes a flat-coloured PNG of the given size; the upload test expects the server's mediaSize
     * to repeat these numbers, 64 by 48. The fixed file name means each call overwrites the
     * previous photo.
     */
    private static File photoFile(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-photo.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Writes the given bytes to a named cache file; the video tests set the file's duration
     * separately through ShadowMediaMetadataRetriever for that path.
     */
    private static File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return file;
    }

    @Test
    public void feedListsPostsRefreshesAndOpensTheProductOfAProductPost() throws Exception {
        MenuActivity menu = AppHarness.startApp();
        final NewsFeedFragment feed = feedOf(menu);
        final RecyclerView recycler = recyclerOf(feed);
        // Waiting for the last post's row first ensures the list has loaded before its texts are
        // read.
        row(recycler, R.id.user_comment, SHAMPOO);
        // Pinned first, then newest first, as the stand-in orders them.
        assertEquals(Arrays.asList(WELCOME, HAIRCUT, SHOW, SHAMPOO), postTexts(recycler));

        View photoPost = row(recycler, R.id.user_comment, SHOW);
        assertEquals(View.VISIBLE, photoPost.findViewById(R.id.photo).getVisibility());
        assertEquals("Maya Linden", ((TextView) photoPost.findViewById(R.id.user_name)).getText().toString());
        View textPost = row(recycler, R.id.user_comment, HAIRCUT);
        assertEquals(View.GONE, textPost.findViewById(R.id.photo_container).getVisibility());
        assertEquals(View.VISIBLE, textPost.findViewById(R.id.like_button).getVisibility());

        // The business posts; pulling the list down shows it.
        call(mServer, null, "POST", "debug/feed", "{\"text\":\"Open late on Friday.\"}");
        feed.onRefresh();
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recycler.getAdapter().getItemCount() == 5;
            }
        });
        // Index 1 because the pinned welcome post stays first and the new post is the newest.
        assertEquals("Open late on Friday.", postTexts(recycler).get(1));

        // A product post offers only "view product", which opens that product.
        View productPost = row(recycler, R.id.user_comment, SHAMPOO);
        assertEquals(View.GONE, productPost.findViewById(R.id.like_button).getVisibility());
        assertEquals(View.GONE, productPost.findViewById(R.id.share_button).getVisibility());
        // tap asserts performClick returned true, which holds only if a click listener is set on
        // view_shop_product.
        tap(productPost.findViewById(R.id.view_shop_product));
        ProductDetailsFragment details = waitShown(menu, ProductDetailsFragment.class);
        final TextView title = (TextView) details.getView().findViewById(R.id.product_title);
        // The title is filled once the product has loaded, so the test polls rather than reading
        // it at once.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Argan shampoo".contentEquals(title.getText());
            }
        });
        assertEquals("Argan shampoo", title.getText().toString());
    }

    @Test
    public void postTextWithAPickedPhotoUploadsItAndShowsThePost() throws Exception {
        // Signing in before startApp makes the app start as this user, which is when the composer
        // (comment_container) is shown.
        final String token = signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        final NewsFeedFragment feed = feedOf(menu);
        View root = feed.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.comment_container).getVisibility());

        ((EditText) root.findViewById(R.id.comment_text)).setText("Fresh colour today");
        tap(root.findViewById(R.id.pick_gallery_photo_btn));
        pick(menu, photoFile(64, 48));
        // The visible preview container shows the picked photo is held in the draft.
        assertEquals(View.VISIBLE, root.findViewById(R.id.comment_pic_container).getVisibility());

        tap(root.findViewById(R.id.send_button));
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toastShown(R.string.COMMENT_WAS_POSTED);
            }
        });
        assertTrue("no 'posted' toast; last toast: " + ShadowToast.getTextOfLatestToast(),
                toastShown(R.string.COMMENT_WAS_POSTED));

        // The post is looked up on the server by its text; owner id 2 is the signed-in user, and
        // mediaSize must equal the 64 by 48 written by photoFile.
        JsonObject posted = post(mServer, token, "Fresh colour today");
        assertNotNull("the stand-in has no such post", posted);
        assertEquals(2, posted.getAsJsonObject("owner").get("id").getAsInt());
        String imageName = posted.get("imageName").getAsString();
        assertEquals(64, posted.getAsJsonObject("mediaSize").get("width").getAsInt());
        assertEquals(48, posted.getAsJsonObject("mediaSize").get("height").getAsInt());
        // Fetching uploads/images plus the returned imageName checks the file was stored and is
        // served.
        assertNotNull("the uploaded picture is not served", download(mServer, "uploads/images/" + imageName));

        // The upload's progress is gone, the composer cleared, and the list reloads with the new post.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog must be the upload's ProgressDialog, and it must already be dismissed.
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals("", ((EditText) root.findViewById(R.id.comment_text)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.comment_pic_container).getVisibility());
        View newPost = row(recyclerOf(feed), R.id.user_comment, "Fresh colour today");
        assertEquals(View.VISIBLE, newPost.findViewById(R.id.photo).getVisibility());
        assertEquals("Anna Berg", ((TextView) newPost.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aPostNeedsTextAndTappingThePreviewDropsTheAttachment() throws Exception {
        String token = signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        NewsFeedFragment feed = feedOf(menu);
        View root = feed.getView();
        // Post count for this user before the attempt, so the refused send can be shown to add
        // nothing.
        int before = FeedTestSupport.feed(mServer, token).size();

        tap(root.findViewById(R.id.pick_gallery_photo_btn));
        pick(menu, photoFile(40, 40));
        ((EditText) root.findViewById(R.id.comment_text)).setText("   ");
        tap(root.findViewById(R.id.send_button));
        // A fixed idle rather than a wait, since the expected outcome is that nothing reaches the
        // server.
        AppHarness.idle(500);
        assertTrue(toastShown(R.string.PLEASE_TYPE_A_COMMENT));
        assertEquals(before, FeedTestSupport.feed(mServer, token).size());

        // Tapping the preview itself drops the attachment and hides the container.
        tap(root.findViewById(R.id.comment_pic_container));
        assertEquals(View.GONE, root.findViewById(R.id.comment_pic_container).getVisibility());
        ((EditText) root.findViewById(R.id.comment_text)).setText("Just words");
        tap(root.findViewById(R.id.send_button));
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toastShown(R.string.COMMENT_WAS_POSTED);
            }
        });
        JsonObject posted = post(mServer, token, "Just words");
        assertNotNull(posted);
        // has returning false means the server stored the post with no imageName field at all.
        assertFalse("the dropped photo went out with the post", posted.has("imageName"));

        // A photo picked after a short video replaces it: only the photo goes out.
        File clip = file("clip.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 4, 5});
        // The 5000 ms duration is registered for the clip's path; unlike the 20000 ms clip in the
        // next test, no trimmer answer is given here.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        tap(root.findViewById(R.id.pick_gallery_video_btn));
        pick(menu, clip);
        tap(root.findViewById(R.id.pick_gallery_photo_btn));
        pick(menu, photoFile(40, 40));
        ((EditText) root.findViewById(R.id.comment_text)).setText("The photo only");
        tap(root.findViewById(R.id.send_button));
        // Waits on the server rather than a toast, since the COMMENT_WAS_POSTED toast from the
        // earlier post would already satisfy a toast check.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return post(mServer, token, "The photo only") != null;
            }
        });
        posted = post(mServer, token, "The photo only");
        assertFalse("the replaced video went out with the post", posted.has("videoName"));
        // Width 40 shows the photo, not the video, supplied mediaSize.
        assertEquals(40, posted.getAsJsonObject("mediaSize").get("width").getAsInt());
    }

    @Test
    public void aLongVideoIsTrimmedThenUploadedAndPostedWithItsThumbnail() throws Exception {
        String token = signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        NewsFeedFragment feed = feedOf(menu);
        View root = feed.getView();

        File picked = file("picked.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3});
        // 20000 ms is over the 15 s limit noted below, so picking this file must open
        // VideoTrimmerActivity instead of attaching it.
        ShadowMediaMetadataRetriever.addMetadata(picked.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        tap(root.findViewById(R.id.pick_gallery_video_btn));
        pick(menu, picked);

        // Over 15 s: the trimmer opens on the picked file, and its result is what gets posted.
        ShadowActivity.IntentForResult trimmer = shadowOf(menu).getNextStartedActivityForResult();
        assertNotNull("the trimmer did not open", trimmer);
        assertEquals(VideoTrimmerActivity.class.getName(), trimmer.intent.getComponent().getClassName());
        byte[] trimmedBytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 9, 9};
        File trimmed = file("trimmed.mp4", trimmedBytes);
        // The trimmer's result is a different file with its own bytes, so the download below can
        // prove the trimmed file, not the picked one, was uploaded.
        shadowOf(menu).receiveResult(trimmer.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(trimmed)));
        AppHarness.idle(200);
        assertEquals(View.VISIBLE, root.findViewById(R.id.comment_pic_container).getVisibility());

        ((EditText) root.findViewById(R.id.comment_text)).setText("Blow-dry in motion");
        tap(root.findViewById(R.id.send_button));
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toastShown(R.string.COMMENT_WAS_POSTED);
            }
        });
        JsonObject posted = post(mServer, token, "Blow-dry in motion");
        assertNotNull("the stand-in has no such post; last toast: " + ShadowToast.getTextOfLatestToast(), posted);
        String videoName = posted.get("videoName").getAsString();
        assertArrayEquals(trimmedBytes, download(mServer, "uploads/videos/" + videoName));
        assertTrue(posted.get("imageName").getAsString().endsWith("-thumb.png"));

        View newPost = row(recyclerOf(feed), R.id.user_comment, "Blow-dry in motion");
        assertEquals(View.VISIBLE, newPost.findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void likeAndUnlikeShowAtOnceAndReachTheServer() throws Exception {
        String token = signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        RecyclerView recycler = recyclerOf(feedOf(menu));
        View post = row(recycler, R.id.user_comment, SHOW);
        TextView likes = (TextView) post.findViewById(R.id.likes_button);
        assertEquals(View.GONE, likes.getVisibility());

        // Clicked without idling: the counter must update before any server reply arrives.
        post.findViewById(R.id.like_button).performClick();
        assertEquals(View.VISIBLE, likes.getVisibility());
        assertEquals("1 like", likes.getText().toString());
        // Gives the like request time to reach the server before the likes are queried.
        AppHarness.idle(1000);
        // Feed/3 is the SHOW post on the server; exactly one liker is expected, with owner id 2,
        // the signed-in user.
        JsonArray likers = call(mServer, token, "GET", "Feed/3/Likes", null).getAsJsonArray();
        assertEquals(1, likers.size());
        assertEquals(2, likers.get(0).getAsJsonObject().getAsJsonObject("owner").get("id").getAsInt());

        post.findViewById(R.id.like_button).performClick();
        assertEquals(View.GONE, likes.getVisibility());
        AppHarness.idle(1000);
        assertEquals(0, call(mServer, token, "GET", "Feed/3/Likes", null).getAsJsonArray().size());
        // isLiked false confirms the unlike reached the post itself, not just its likes list.
        assertFalse(post(mServer, token, SHOW).get("isLiked").getAsBoolean());
    }

    @Test
    public void withTheServerUnreachableALikeIsTakenBackTheListKeptAndADraftKept() throws Exception {
        signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        NewsFeedFragment feed = feedOf(menu);
        View root = feed.getView();
        final RecyclerView recycler = recyclerOf(feed);
        row(recycler, R.id.user_comment, SHOW);
        ((EditText) root.findViewById(R.id.comment_text)).setText("Still here");
        tap(root.findViewById(R.id.pick_gallery_photo_btn));
        pick(menu, photoFile(40, 40));

        // Stopping the server mid-test makes every later request fail; mServerStopped tells
        // tearDown not to stop it again.
        mServer.stop();
        mServerStopped = true;
        View post = row(recycler, R.id.user_comment, SHOW);
        post.findViewById(R.id.like_button).performClick();
        // The counter reads 1 like at once, before the failed request produces its toast.
        assertEquals("1 like", ((TextView) post.findViewById(R.id.likes_button)).getText().toString());
        waitForToasts(1);
        post = row(recycler, R.id.user_comment, SHOW);
        // After the failure the like is taken back and the counter hidden again.
        assertEquals(View.GONE, post.findViewById(R.id.likes_button).getVisibility());
        post.findViewById(R.id.like_button).performClick();
        // The second click starts from the reverted state, so it likes again (1 like) rather than
        // unliking to zero; its failure gives the second toast.
        assertEquals("liked again from the reverted state", "1 like",
                ((TextView) post.findViewById(R.id.likes_button)).getText().toString());
        waitForToasts(2);

        // A refresh with the server down brings a third toast and must leave the four loaded posts
        // in place.
        feed.onRefresh();
        waitForToasts(3);
        assertEquals(Arrays.asList(WELCOME, HAIRCUT, SHOW, SHAMPOO), postTexts(recycler));

        // A post that can't be uploaded leaves the draft as it was, to send again.
        tap(root.findViewById(R.id.send_button));
        // The fourth toast is the failed upload; its progress dialog is dismissed while text and
        // attachment stay for another try.
        waitForToasts(4);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Still here", ((EditText) root.findViewById(R.id.comment_text)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.comment_pic_container).getVisibility());
    }
}
