/*
 * Checks what a feed row does with its media: the share button wraps an ACTION_SEND in a chooser
 * carrying plain text, a watermarked photo or the downloaded video, and tapping a photo or video
 * opens the matching full-screen activity. setUp starts the server and moves Robolectric's
 * external storage root to a folder above both the project folder and the app's external files.
 * postVideo adds a video post on the server before the app starts. nextShare, read and findSeekBar
 * pull the inner share intent, the shared bytes and the player's seek bar out of what the app
 * produced.
 */
package com.ralvevex.app1019.fragments.feed;

import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.call;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.row;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.upload;
import static com.ralvevex.app1019.fragments.feed.FeedTestSupport.waitShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.FullscreenImageActivity;
import com.ralvevex.app1019.activities.FullscreenVideoPlayerActivity;
import com.ralvevex.app1019.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * A feed post's media from its row: sharing it and opening it full screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFeedShareTest {

    private static final String HAIRCUT = "Loved my new haircut, thank you Lena!";
    private static final String SHOW = "Our team at the spring hair show.";
    private static final String CLIP = "Behind the chair, in motion.";
    /**
     * Fixed bytes uploaded as the video; the share test compares the shared file against them byte
     * for byte.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 7, 7, 7};

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
        // On a device the project folder and the app's external files both lie under the external
        // storage root, which the app's FileProvider shares. Robolectric keeps them in separate
        // temporary folders (and Configuration.PROJECT_DIR stays as the sandbox's first test made
        // it), so the root is put above both.
        Path projectDir = Paths.get(Configuration.PROJECT_DIR);
        Path filesDir = RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath();
        Path root = projectDir;
        while (!filesDir.startsWith(root)) {
            root = root.getParent();
        }
        ShadowEnvironment.setExternalStorageDirectory(root);
    }

    @After
    public void tearDown() {
        AppHarness.stopServer(mServer);
    }

    /** The business posts a video (uploaded with a client's token, posted through the admin hook); returns its file name. */
    private String postVideo() throws Exception {
        // The upload needs a signed-in user's token, while the debug feed hook takes no token and
        // uses the returned fileName as the post's videoName.
        String anna = AppHarness.token(mServer, "anna@example.com", "anna-pass");
        String videoName = upload(mServer, anna, "Upload/Video", "video", "clip.mp4", VIDEO).get("fileName").getAsString();
        // The JSON is built by concatenation, so CLIP and the file name must contain no quotes or
        // backslashes.
        call(mServer, null, "POST", "debug/feed", "{\"text\":\"" + CLIP + "\",\"videoName\":\"" + videoName + "\"}");
        return videoName;
    }

    private static RecyclerView feedList(MenuActivity menu) {
        return (RecyclerView) waitShown(menu, NewsFeedFragment.class).getView().findViewById(R.id.recycler);
    }

    /** The share sheet the app opened next, waiting for it while a download runs; its inner intent. */
    private static Intent nextShare(final MenuActivity menu) {
        // A one-element array lets the anonymous Callable hand the found intent back.
        final Intent[] started = new Intent[1];
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Each poll drains every started activity and keeps the last chooser seen,
                // discarding other starts; polling continues until a chooser appears, since
                // sharing media may first wait on a download.
                while ((next = shadowOf(menu).getNextStartedActivity()) != null) {
                    if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            }
        });
        assertNotNull("no share sheet opened", started[0]);
        // The chooser carries the real ACTION_SEND intent as EXTRA_INTENT.
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share;
    }

    /**
     * Reads the shared content URI through the content resolver in 4096-byte chunks until read
     * returns -1, as a receiving app would.
     */
    private static byte[] read(Uri uri) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Test
    public void sharingSendsTheTextTheWatermarkedPhotoOrTheDownloadedVideo() throws Exception {
        postVideo();
        MenuActivity menu = AppHarness.startApp();
        RecyclerView list = feedList(menu);

        row(list, R.id.user_comment, HAIRCUT).findViewById(R.id.share_button).performClick();
        Intent text = nextShare(menu);
        assertEquals("text/plain", text.getType());
        assertEquals(HAIRCUT, text.getStringExtra(Intent.EXTRA_TEXT));

        // A photo post: the picture from the image host, stamped with the brand's watermark.
        AppHarness.idle(1100);
        row(list, R.id.user_comment, SHOW).findViewById(R.id.share_button).performClick();
        Intent photo = nextShare(menu);
        assertEquals("image/*", photo.getType());
        assertEquals(SHOW, photo.getStringExtra(Intent.EXTRA_TEXT));
        byte[] shared = read((Uri) photo.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap picture = BitmapFactory.decodeByteArray(shared, 0, shared.length);
        assertNotNull("the shared file is no picture", picture);
        // The shared picture keeps the source size, 600 by 800.
        assertEquals(600, picture.getWidth());
        assertEquals(800, picture.getHeight());
        // The seed paints feed-show.png one flat orange and the watermark grey: the stamp must show at the bottom left.
        int corner = picture.getPixel(2, picture.getHeight() - 2);
        int centre = picture.getPixel(300, 400);
        assertTrue("no watermark on the shared picture", corner != centre);

        // A video post: the video file itself.
        AppHarness.idle(1100);
        row(list, R.id.user_comment, CLIP).findViewById(R.id.share_button).performClick();
        Intent video = nextShare(menu);
        assertEquals("video/*", video.getType());
        assertArrayEquals(VIDEO, read((Uri) video.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void aPhotoOrAVideoOpensFullScreen() throws Exception {
        final String videoName = postVideo();
        MenuActivity menu = AppHarness.startApp();
        RecyclerView list = feedList(menu);

        row(list, R.id.user_comment, SHOW).findViewById(R.id.photo).performClick();
        Intent photo = shadowOf(menu).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), photo.getComponent().getClassName());
        // Robolectric records starts without running them, so the captured intent is used to build
        // and set up the activity directly.
        FullscreenImageActivity image = Robolectric.buildActivity(FullscreenImageActivity.class, photo).setup().get();
        final ImageView touchImage = (ImageView) image.findViewById(R.id.touch_image);
        // Waits until a bitmap 600 wide has loaded, then checks its height is 800, the same size
        // as the shared picture.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Drawable d = touchImage.getDrawable();
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 600;
            }
        });
        assertEquals("the full-screen picture is not feed-show.png", 800,
                ((BitmapDrawable) touchImage.getDrawable()).getBitmap().getHeight());

        // A video post opens the player on that video; once it is ready its length sets the seek bar.
        String url = Configuration.url("https://server.example/api/uploads/videos/") + videoName;
        // Registers a 12000 ms duration for the exact URL the player will be given, built from
        // Configuration.url and the video name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(12000, 0));
        View clip = row(list, R.id.user_comment, CLIP);
        assertEquals(View.VISIBLE, clip.findViewById(R.id.video_view).getVisibility());
        clip.findViewById(R.id.video_view).performClick();
        Intent player = shadowOf(menu).getNextStartedActivity();
        assertEquals(FullscreenVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        FullscreenVideoPlayerActivity activity =
                Robolectric.buildActivity(FullscreenVideoPlayerActivity.class, player).setup().get();
        AppHarness.idle(500);
        // The seek bar is found by searching the window's view tree rather than by id.
        SeekBar seekBar = (SeekBar) findSeekBar(activity.getWindow().getDecorView());
        assertNotNull(seekBar);
        // A maximum of 12000 shows the player read the registered duration.
        assertEquals(12000, seekBar.getMax());
    }

    /**
     * Depth-first search of the view tree returning the first SeekBar met, or null when there is
     * none.
     */
    private static View findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findSeekBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
