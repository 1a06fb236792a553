/*
 * Drives the gallery screens end to end under Robolectric, with a server started for each test.
 * The shared helper walks the drawer to the album list, into one album's grid and onto its first
 * picture. Each test then acts on the viewer and compares the on-screen like count with what the
 * server reports. The signed-in test signs in before the activity starts, while the guest test
 * never signs in, which is what makes its like get refused.
 */
package com.ralvevex.app1019.fragments.gallery;

import static com.ralvevex.app1019.fragments.MenuSteps.call;
import static com.ralvevex.app1019.fragments.MenuSteps.click;
import static com.ralvevex.app1019.fragments.MenuSteps.openDrawerItem;
import static com.ralvevex.app1019.fragments.MenuSteps.rowOf;
import static com.ralvevex.app1019.fragments.MenuSteps.signIn;
import static com.ralvevex.app1019.fragments.MenuSteps.waitShown;
import static com.ralvevex.app1019.fragments.MenuSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app1019.AppHarness;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.activities.MenuActivity;
import com.ralvevex.app1019.fragments.account.MyAccountFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The Gallery drawer item lists the albums, an album opens its picture grid, and a
 * picture opens the viewer, whose like and share reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentsTest {

    /**
     * Each test gets its own server from setUp and releases it in tearDown, so likes and shares
     * made by one test are checked only against that test's server.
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

    /** Gallery -> album "Studio" -> its first picture, in the viewer. */
    private GalleryItemPagerFragment openStudioPicture(MenuActivity menu) {
        openDrawerItem(menu, "Gallery");
        GalleryAlbumsFragment albums = waitShown(menu, GalleryAlbumsFragment.class);
        // rowOf climbs from the matched title view to its row, so the photo count below is read
        // from the same album row and not from another album.
        View studioRow = rowOf(waitText(albums.getView(), "Studio"));
        assertEquals("3 photos", ((TextView) studioRow.findViewById(R.id.photos_count)).getText().toString());
        // A second album must be listed too, so the screen is known to show the whole album list
        // and not just the one being opened.
        assertNotNull(waitText(albums.getView(), "Hair styles"));
        // The album is opened through its preview image, not through the title text.
        click(studioRow.findViewById(R.id.album_preview));

        GalleryItemsFragment items = waitShown(menu, GalleryItemsFragment.class);
        final RecyclerView grid = (RecyclerView) items.getView().findViewById(R.id.recycler);
        // The grid fills in only after the album's items load, so the test polls until all three
        // pictures announced by "3 photos" are laid out.
        AppHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() == 3;
            }
        });
        assertEquals(3, grid.getChildCount());
        // The grid shows three columns, so all three pictures fit in one row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Studio", menu.getTitle().toString());

        // Child 0 is the first picture, which the tests later expect to be the server's picture
        // 101.
        click(grid.getChildAt(0).findViewById(R.id.item_preview));
        return waitShown(menu, GalleryItemPagerFragment.class);
    }

    @Test
    public void albumPictureIsLikedAndSharedInTheViewer() throws Exception {
        String token = signIn(mServer, "anna@example.com", "anna-pass");
        MenuActivity menu = AppHarness.startApp();
        final GalleryItemPagerFragment viewer = openStudioPicture(menu);
        View root = viewer.getView();
        final TextView likes = (TextView) root.findViewById(R.id.likes_count);
        // A fresh server starts the picture at zero likes.
        assertEquals("0", likes.getText().toString());

        click(root.findViewById(R.id.like_button));
        // The count reads 1 right after the click, before any server reply has been processed, so
        // the viewer updates the count before the request completes.
        assertEquals("1", likes.getText().toString());
        AppHarness.idle(1000);
        // A guest-less read of album 1 as the signed-in user, whose first entry must be the
        // picture that was opened.
        JsonObject picture = call(mServer, token, "GET", "AlbumFiles/1", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(101, picture.get("id").getAsInt());
        assertEquals(1, picture.get("amountOfLikes").getAsInt());
        assertTrue(picture.get("isLiked").getAsBoolean());
        // The server's answer, handled during the idle above, leaves the shown count at 1.
        assertEquals("1", likes.getText().toString());

        // Share: the server counts it. (The watermarked picture that follows for the share sheet
        // needs real bitmap decoding, which this JVM does not open to Robolectric.)
        click(root.findViewById(R.id.share_button));
        AppHarness.idle(1000);
        // This POST adds one more share itself, so 2 means the app's click counted exactly one: 1
        // from the app plus 1 from this call.
        assertEquals(2, call(mServer, null, "POST", "AlbumFiles/IncrementAmountOfShares/101", null)
                .getAsJsonObject().get("amountOfShares").getAsInt());
    }

    @Test
    public void guestLikeIsRefusedAndTakenBack() throws Exception {
        MenuActivity menu = AppHarness.startApp();
        GalleryItemPagerFragment viewer = openStudioPicture(menu);
        TextView likes = (TextView) viewer.getView().findViewById(R.id.likes_count);

        // performClick returns true only when a click listener is attached, so this also checks
        // the button is wired for a guest.
        assertTrue(viewer.getView().findViewById(R.id.like_button).performClick());
        assertEquals("1", likes.getText().toString());
        // The server wants a signed-in user: the app asks the guest to sign up, and the like is undone.
        waitShown(menu, MyAccountFragment.class);
        // Zero likes at the server confirms that the refused like was never stored, even though
        // the screen showed 1.
        assertEquals(0, call(mServer, null, "GET", "AlbumFiles/1", null).getAsJsonArray().get(0).getAsJsonObject()
                .get("amountOfLikes").getAsInt());
        menu.onBackPressed();
        viewer = waitShown(menu, GalleryItemPagerFragment.class);
        // The viewer is looked up again after going back, and its count is back to 0, so the
        // earlier like was undone.
        assertEquals("0", ((TextView) viewer.getView().findViewById(R.id.likes_count)).getText().toString());
    }
}
