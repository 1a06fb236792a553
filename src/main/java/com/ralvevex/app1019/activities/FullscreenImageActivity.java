/*
 * show packs the image name into the intent and starts the activity with a scene transition built
 * from the tapped view and the transition_name_photo string. onCreate then injects, inflates,
 * binds and hands the name to ImageDownloader to load into the zoomable view, in that order, since
 * each step needs the one before it.
 */
package com.ralvevex.app1019.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.views.TouchImageView;

import javax.inject.Inject;

/**
 * Shows one server image full screen, zoomable, entering through a shared-element transition from
 * the tapped image.
 */
public class FullscreenImageActivity extends AppCompatActivity {

    private static final String TAG = FullscreenImageActivity.class.getSimpleName();

    /**
     * The key under which show stores the image name and onCreate reads it back.
     */
    private static final String IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA";

    @Inject
    ImageDownloader mImageDownloader;

    @BindView(R.id.touch_image)
    TouchImageView mImageView;

    public static void show(Activity activity, ImageView sharedView, String imageName) {
        Intent intent = new Intent(activity, FullscreenImageActivity.class);
        intent.putExtra(IMAGE_NAME_EXTRA, imageName);
        // The shared element is matched with a view in the new layout that carries the same
        // transition name, and the options bundle carries that pairing into startActivity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                sharedView, activity.getString(R.string.transition_name_photo));
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplication()).getInjector().inject(this);

        setContentView(R.layout.feed_activity_fullscreen_image);
        ButterKnife.bind(this);

        // If the activity was started without the extra, the name is null and is passed on as is.
        String imageName = getIntent().getStringExtra(IMAGE_NAME_EXTRA);
        Logger.v(TAG, "onCreate, imageName " + imageName);
        mImageDownloader.downloadArtyGeekImage(imageName, R.drawable.image_placeholder_black, mImageView);
    }
}
