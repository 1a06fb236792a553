/*
 * Takes an image name as its only argument and gets the image downloader from the host activity in
 * onAttach. After inflating the layout, onViewCreated binds the image view and then asks the
 * downloader to load the named image into it, with a black placeholder. The order matters: the
 * view must be bound before the download is given its target.
 */
package com.ralvevex.app1019.fragments.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.utils.Logger;

/**
 * Shows one gallery image full screen, zoomable, on a black background. The host activity must
 * supply the image downloader.
 */
public class FullscreenGalleryImageFragment extends Fragment {

    private static final String IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA";

    public static final String TAG = FullscreenGalleryImageFragment.class.getName();

    @BindView(R.id.touch_image)
    ImageView mImageView;

    private ImageDownloaderProvider mImageDownloaderProvider;

    /**
     * The name is kept in the arguments, so it is still there when the fragment is recreated.
     */
    public static FullscreenGalleryImageFragment newInstance(String imageName) {
        FullscreenGalleryImageFragment fragment = new FullscreenGalleryImageFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_NAME_EXTRA, imageName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");
        try {
            // Throws ClassCastException naming the activity's class when it lacks
            // ImageDownloaderProvider.
            mImageDownloaderProvider = (ImageDownloaderProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement ImageDownloaderProvider");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        return inflater.inflate(R.layout.shop_fullscreen_gallery_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onViewCreated");
        // Binding happens here, not in onCreateView, so mImageView is null until this line.
        ButterKnife.bind(this, view);
        String imageName = getArguments().getString(IMAGE_NAME_EXTRA);
        // The placeholder drawable is shown in the view until the download of imageName completes.
        mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(
                imageName, R.drawable.image_placeholder_black, mImageView);
    }
}
