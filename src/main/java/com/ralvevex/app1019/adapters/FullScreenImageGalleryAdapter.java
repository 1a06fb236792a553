/*
 * Pages through a list of files full screen, showing each as either a video fragment or an image
 * fragment. FragmentStatePagerAdapter calls getItem to build pages. setPrimaryItem pauses the
 * video that leaves focus and starts the one that becomes current, so playback follows the page in
 * view.
 */
package com.ralvevex.app1019.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralvevex.app1019.fragments.gallery.FullscreenGalleryImageFragment;
import com.ralvevex.app1019.fragments.gallery.FullscreenGalleryVideoFragment;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

public class FullScreenImageGalleryAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = FullScreenImageGalleryAdapter.class.getSimpleName();

    private final List<ArtygeekFile> mFiles;
    /**
     * The page last reported as primary; it is compared by reference so repeated setPrimaryItem
     * calls for the same page do not restart playback.
     */
    private Fragment mCurrentFragment;

    public FullScreenImageGalleryAdapter(FragmentManager fm, List<ArtygeekFile> files) {
        super(fm);
        mFiles = files;
    }

    @Override
    public Fragment getItem(int position) {
        ArtygeekFile file = mFiles.get(position);
        // Videos get the whole file, while images need only the image name.
        return file.isVideo() ? FullscreenGalleryVideoFragment.newInstance(file) :
                FullscreenGalleryImageFragment.newInstance(file.imageName());
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // setPrimaryItem is called repeatedly while scrolling; the identity check limits pause and
        // play to an actual change of page. Example: swiping from a video at 0 to an image at 1
        // pauses the video and starts nothing.
        if (mCurrentFragment != object) {
            if (mCurrentFragment != null && mCurrentFragment instanceof FullscreenGalleryVideoFragment) {
                ((FullscreenGalleryVideoFragment) mCurrentFragment).pause();
            }
            mCurrentFragment = (Fragment) object;
            if (mCurrentFragment instanceof FullscreenGalleryVideoFragment) {
                Logger.v(TAG, "setPrimaryItem, position " + position);
                FullscreenGalleryVideoFragment videoFragment = (FullscreenGalleryVideoFragment) mCurrentFragment;
                videoFragment.play();
            }
        }

        super.setPrimaryItem(container, position, object);
    }
}
