/*
 * Boots the app through AppHarness against a local test server and checks that the menu's fragment
 * container holds NewsFeedFragment. It then reports what the screen shows: the visible texts go to
 * standard output and a PNG of the decor view goes to disk. setUp and tearDown bracket each test,
 * so the host property and the server exist only while a test runs.
 */
package com.ralvevex.app1019;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.feed.NewsFeedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the app as its launcher does: the stand-in server, then SplashActivity, which loads the
 * config and hands over to MenuActivity. The README's start command runs this class; it prints the
 * texts the menu screen shows and writes a screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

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
    public void startReachesMenuShowingTheFeed() throws Exception {
        // startApp waits about 10 s for the splash to start MenuActivity and fails the test if it
        // never does, so reaching this line means the hand-over happened.
        MenuActivity menu = AppHarness.startApp();
        Fragment shown = menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue("landing screen is " + shown, shown instanceof NewsFeedFragment);

        System.out.println("Visible texts: " + AppHarness.texts(menu.getWindow().getDecorView()));
        writeScreenshot(menu, new File("target/app-start.png"));
    }

    private static void writeScreenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1 because createBitmap rejects a zero width or
        // height, which a decor view that was never laid out would report; the screenshot is then
        // one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is not checked; if target/ cannot be made, the FileOutputStream
        // below throws instead.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
