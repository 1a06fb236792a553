/*
 * Pager of product photos and videos. Each page shows an image and reports clicks with its
 * position, and video pages also show a play button. The first video page to be created gets a
 * scale-in animation for its play button, coordinated with showPlayButtonAnimation. Whichever of
 * the two happens second triggers the animation, with mPendingPlayButtonAnimation and
 * mShouldShowPendingAnimation as their shared state. Pages are plain Views keyed by identity.
 */
package com.ralvevex.app1019.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.utils.Logger;

import java.util.List;

public class ProductDetailsPhotosAdapter extends PagerAdapter {

    private static final String TAG = ProductDetailsPhotosAdapter.class.getSimpleName();

    private final List<ArtygeekFile> mFiles;
    private final OnProductPhotoClickedListener mOnProductPhotoClickedListener;
    private final ImageDownloaderProvider mImageDownloaderProvider;

    /**
     * Set once the first video page is built; later video pages just show the play button without
     * animation.
     */
    private boolean mIsFirstInstantiated = false;
    /**
     * Animation for the first video page, held until showPlayButtonAnimation runs it; null before
     * that page exists.
     */
    private PlayButtonAnimationRunnable mPendingPlayButtonAnimation;

    public ProductDetailsPhotosAdapter(List<ArtygeekFile> files,
                                       OnProductPhotoClickedListener onProductPhotoClickedListener,
                                       ImageDownloaderProvider imageDownloaderProvider) {
        mFiles = files;
        mOnProductPhotoClickedListener = onProductPhotoClickedListener;
        mImageDownloaderProvider = imageDownloaderProvider;
    }

    /**
     * Pops the play button in: it scales the button to zero and makes it visible now, then
     * animates the scale to 1 in a posted Runnable, so the animation starts on a later pass of the
     * view's message queue from the zero scale.
     */
    private static class PlayButtonAnimationRunnable implements Runnable {

        private final View mPlayButtonContainer;

        PlayButtonAnimationRunnable(View playButtonContainer) {
            mPlayButtonContainer = playButtonContainer;
        }

        @Override
        public void run() {
            mPlayButtonContainer.setScaleX(0f);
            mPlayButtonContainer.setScaleY(0f);
            mPlayButtonContainer.setVisibility(View.VISIBLE);
            mPlayButtonContainer.post(new Runnable() {
                @Override
                public void run() {
                    mPlayButtonContainer.animate()
                            .scaleX(1f)
                            .scaleY(1f);
                }
            });
        }
    }

    /**
     * Records that showPlayButtonAnimation was called before any video page existed, so the first
     * video page animates as soon as it is created.
     */
    private boolean mShouldShowPendingAnimation = false;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View photoItemView = inflater.inflate(R.layout.product_details_photo_item, null);
        final ImageView photoItem = (ImageView) photoItemView.findViewById(R.id.photo_item);
        ArtygeekFile file = mFiles.get(position);
        String image = file.imageName();
        View playButtonContainer = photoItemView.findViewById(R.id.play_button_container);
        // Non-video pages leave playButtonContainer with whatever visibility the layout gives it.
        if (file.isVideo()) {
            if (!mIsFirstInstantiated) {
                mIsFirstInstantiated = true;
                mPendingPlayButtonAnimation = new PlayButtonAnimationRunnable(playButtonContainer);
                if (mShouldShowPendingAnimation) {
                    mPendingPlayButtonAnimation.run();
                } else {
                    playButtonContainer.setVisibility(View.VISIBLE);
                }
            } else {
                playButtonContainer.setVisibility(View.VISIBLE);
            }
        }
        Logger.v(TAG, "instantiateItem, download " + image);
        ImageDownloader imageDownloader = mImageDownloaderProvider.getImageDownloader();
        imageDownloader.downloadArtyGeekImage(image, R.drawable.image_placeholder, photoItem);
        photoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured from this call, so the listener gets this page's index
                // within mFiles.
                mOnProductPhotoClickedListener.onPhotoClicked(photoItem, position);
            }
        });

        container.addView(photoItemView, 0);
        return photoItemView;
    }

    /**
     * If the first video page already exists, its animation is run once and dropped; otherwise the
     * request is remembered for instantiateItem.
     */
    public void showPlayButtonAnimation() {
        if (null != mPendingPlayButtonAnimation) {
            mPendingPlayButtonAnimation.run();
            mPendingPlayButtonAnimation = null;
        } else {
            mShouldShowPendingAnimation = true;
        }
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnProductPhotoClickedListener {
        void onPhotoClicked(ImageView photoItem, int position);
    }
}
