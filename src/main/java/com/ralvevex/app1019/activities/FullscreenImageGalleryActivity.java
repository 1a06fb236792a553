/*
 * Shows a list of ArtygeekFile images full screen in a swipeable pager, entered through a
 * shared-element transition from a thumbnail. The static show methods pack the list and start
 * index into the intent. onCreate injects the downloader, binds views, loads the start image into
 * a separate photo view and fills the pager from the same list. That photo view covers for the
 * pager until the enter transition ends. Page changes update mCurrentItemPosition, which
 * onBackPressed hands back as the result.
 */
package com.ralvevex.app1019.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.adapters.FullScreenImageGalleryAdapter;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.listeners.SimpleTransitionListener;
import com.ralvevex.app1019.views.CircleIndicator;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class FullscreenImageGalleryActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, ImageDownloaderProvider {

    public static final String TAG = FullscreenImageGalleryActivity.class.getName();

    /**
     * POSITION_EXTRA is public because the result intent returned on back uses the same key.
     */
    private static final String FILES_EXTRA = "FILES_EXTRA";
    public static final String POSITION_EXTRA = "POSITION_EXTRA";

    @Inject
    ImageDownloader mImageDownloader;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.photo_container)
    ImageView mPhotoContainer;

    @BindView(R.id.indicators_container)
    FrameLayout mIndicatorsContainer;

    @BindView(R.id.indicator)
    CircleIndicator mIndicator;

    /**
     * Index of the page on screen; it starts from POSITION_EXTRA, follows onPageSelected and is
     * returned on back.
     */
    private int mCurrentItemPosition;

    /**
     * The cast requires the passed list to be Serializable at runtime. The shared view and the
     * transition_name_photo string give the scene transition its shared element.
     */
    public static void show(Activity activity, ImageView sharedView, List<ArtygeekFile> images, int currentItemPosition) {
        Intent showIntent = new Intent(activity, FullscreenImageGalleryActivity.class);
        showIntent.putExtra(FILES_EXTRA, (Serializable) images);
        showIntent.putExtra(POSITION_EXTRA, currentItemPosition);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                sharedView, activity.getString(R.string.transition_name_photo));
        activity.startActivity(showIntent, options.toBundle());
    }

    public static void show(Fragment fragment, int requestCode, ImageView sharedView, List<ArtygeekFile> images, int currentItemPosition) {
        Activity activity = fragment.getActivity();
        Intent showIntent = new Intent(activity, FullscreenImageGalleryActivity.class);
        showIntent.putExtra(FILES_EXTRA, (Serializable) images);
        showIntent.putExtra(POSITION_EXTRA, currentItemPosition);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                sharedView, activity.getString(R.string.transition_name_photo));
        // Unlike the Activity variant this starts for a result, so the fragment gets the position
        // set in onBackPressed under requestCode.
        fragment.startActivityForResult(
                showIntent, requestCode , options.toBundle());
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplication()).getInjector().inject(this);

        // ButterKnife.bind must come after setContentView so the layout's views exist to be found;
        // injection above has already set mImageDownloader.
        setContentView(R.layout.activity_fullscreen_image_gallery);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null savedInstanceState means a fresh launch with an enter transition running, so
            // the static photo is shown and the pager hidden. After recreation there is no
            // transition to wait for, and the pager shows at once.
            final boolean firstAnimation = savedInstanceState == null;
            mPhotoContainer.setVisibility(firstAnimation ? View.VISIBLE : View.GONE);
            mViewPager.setVisibility(firstAnimation ? View.GONE : View.VISIBLE);
            getWindow().getSharedElementEnterTransition().addListener(new SimpleTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    // Each swap is posted to its view's queue, so it runs after the transition's
                    // end callback returns.
                    mPhotoContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            mPhotoContainer.setVisibility(View.GONE);
                        }
                    });
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } else {
            // Below Lollipop there is no shared-element transition, so the pager is shown
            // directly.
            mPhotoContainer.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }

        Bundle extras = getIntent().getExtras();
        @SuppressWarnings("unchecked")
        List<ArtygeekFile> files = (List<ArtygeekFile>) extras.getSerializable(FILES_EXTRA);
        // getInt returns 0 when the key is absent, so the first file is shown by default.
        mCurrentItemPosition = extras.getInt(POSITION_EXTRA);

        final ArtygeekFile file = files.get(mCurrentItemPosition);
        // The image the pager opens on is also loaded into the photo view, so the transition lands
        // on it.
        mImageDownloader.downloadArtyGeekImage(file.imageName(), R.drawable.image_placeholder_black, mPhotoContainer);

        FullScreenImageGalleryAdapter adapter = new FullScreenImageGalleryAdapter(getSupportFragmentManager(), files);
        mViewPager.setAdapter(adapter);
        // Registering this activity routes page changes to onPageSelected, which keeps
        // mCurrentItemPosition current.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(mCurrentItemPosition);

        // Indicators appear only for two or more files. The selected dot's drawable is recolored
        // with the brand colour before the indicator is tied to the pager.
        if (files != null && files.size() > 1) {
            mIndicatorsContainer.setVisibility(View.VISIBLE);
            GradientDrawable selectedIndicatorDrawable = (GradientDrawable)
                    getResources().getDrawable(R.drawable.indicator_white_radius);
            selectedIndicatorDrawable.setColor(provideBrandColor());
            mIndicator.setSelectedIndicatorDrawable(selectedIndicatorDrawable);
            mIndicator.setViewPager(mViewPager);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity so the pager keeps no listener reference to it after
        // destruction.
        mViewPager.removeOnPageChangeListener(this);
    }

    @Override
    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* nothing to do */
    }

    @Override
    public void onPageSelected(int position) {
        Logger.v(TAG, "onPageSelected, position " + position);
        // Recorded so onBackPressed can report the page the user ended on.
        mCurrentItemPosition = position;
        if(mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /* nothing to do */
    }

    @Override
    public void onBackPressed() {
        // Returns the current index under POSITION_EXTRA with RESULT_OK before finishing.
        Intent intent = new Intent();
        intent.putExtra(POSITION_EXTRA, mCurrentItemPosition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
