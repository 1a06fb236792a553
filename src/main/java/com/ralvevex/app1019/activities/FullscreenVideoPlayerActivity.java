/*
 * Plays one named video full screen over a thumbnail placeholder, entered through a shared-element
 * transition. start puts the video and thumbnail names in the intent. onCreate loads the
 * thumbnail, creates an ExoVideoPlayer, starts playback and registers this activity for progress,
 * prepared and size events. The player draws into the TextureView once its SurfaceTexture exists,
 * and onPrepared fades the placeholder out and slides the controls up. Playback resumes and pauses
 * with the activity lifecycle. mDragFlag, shared with the seek bar listener, keeps progress events
 * from moving the bar while it is set.
 */
package com.ralvevex.app1019.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.MainApplication;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloader;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.video.ExoPlaySeekBarChangeListener;
import com.ralvevex.app1019.video.ExoVideoPlayer;
import com.ralvevex.app1019.views.AspectRatioFrameLayout;
import com.ralvevex.app1019.views.SeekBarUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class FullscreenVideoPlayerActivity extends BaseActivity implements ExoVideoPlayer.OnProgressChangeListener,
        ExoVideoPlayer.OnPreparedListener, ExoVideoPlayer.OnVideoPlayerSizeChangeListener, TextureView.SurfaceTextureListener {

    private static final String TAG = FullscreenVideoPlayerActivity.class.getSimpleName();

    private static final String VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA";
    private static final String VIDEO_THUMB_EXTRA = "VIDEO_THUMB_EXTRA";

    @Inject
    ImageDownloader mImageDownloader;

    @BindView(R.id.placeholder_container)
    FrameLayout mPlaceholderContainer;

    @BindView(R.id.placeholder_image)
    ImageView mPlaceholderImage;

    @BindView(R.id.progress_bar)
    CircularProgressView mProgressBar;

    @BindView(R.id.surface_holder)
    AspectRatioFrameLayout mSurfaceHolder;

    @BindView(R.id.surface)
    TextureView mTexture;

    @BindView(R.id.video_view_controller)
    View mVideoController;

    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    @BindView(R.id.play_pause)
    View mPlayPause;

    @BindInt(android.R.integer.config_shortAnimTime)
    int mShortAnimationDuration;

    private ExoVideoPlayer mPlayer;
    /**
     * Shared with the seek bar listener; while it is true, onProgressChanged leaves the bar alone.
     */
    private final AtomicBoolean mDragFlag = new AtomicBoolean();

    public static void start(Activity context, ImageView profileImage, String videoThumbnail, String videoName) {
        Intent intent = new Intent(context, FullscreenVideoPlayerActivity.class);
        intent.putExtra(VIDEO_NAME_EXTRA, videoName);
        intent.putExtra(VIDEO_THUMB_EXTRA, videoThumbnail);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                profileImage, context.getString(R.string.transition_name_photo));
        context.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video_player);
        // Views are bound before injection here; mImageDownloader is first used after both.
        ButterKnife.bind(this);
        ((MainApplication) getApplication()).getInjector().inject(this);

        Logger.v(TAG, "onCreate");

        // The names stay empty only when there is no intent; getStringExtra yields null for a
        // missing key.
        String imageName = "";
        String videoName = "";
        Intent intent = getIntent();
        if (intent != null) {
            imageName = intent.getStringExtra(VIDEO_THUMB_EXTRA);
            videoName = intent.getStringExtra(VIDEO_NAME_EXTRA);
        }
        mImageDownloader.downloadArtyGeekImage(imageName, R.drawable.image_placeholder_black, mPlaceholderImage);

        // The player is created before the init methods below, which all reference it.
        mPlayer = new ExoVideoPlayer(this);
        mPlayer.play(videoName);
        mPlayer.addOnProgressChangeListener(this);
        mPlayer.addOnPreparedListener(this);
        mPlayer.addOnVideoPlayerSizeChangeListener(this);

        initProgressBar();
        initPlayPause();
        initSeekBar();
        initTexture();
    }

    private void initProgressBar() {
        mProgressBar.setColor(provideBrandColor());
    }

    private void initPlayPause() {
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles on the player's current state, and play and pause also swap
                // its icon.
                if (mPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
    }

    private void initTexture() {
        // If the surface texture already exists, it is handed to the player now; otherwise this
        // activity hands it over later in onSurfaceTextureAvailable.
        if (mTexture.getSurfaceTexture() == null) {
            mTexture.setSurfaceTextureListener(this);
        } else {
            mPlayer.setSurfaceTexture(mTexture.getSurfaceTexture());
        }
    }

    private void initSeekBar() {
        SeekBarUtils.customizeSeekBar(mSeekBar, getResources().getColor(android.R.color.white));
        // The listener gets the player and the same mDragFlag that onProgressChanged checks.
        mSeekBar.setOnSeekBarChangeListener(new ExoPlaySeekBarChangeListener(mPlayer, mDragFlag));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback follows the activity: it resumes here on each return to the foreground and
        // pauses in onPause.
        play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the progress listener is removed before the player is stopped.
        mPlayer.removeOnProgressChangeListener(this);
        mPlayer.stop();
    }

    @Override
    public void onProgressChanged(int progress) {
        // Progress reports are dropped while mDragFlag is set, so they do not move the bar then.
        if (!mDragFlag.get()) {
            mSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onPrepared() {
        // The seek bar range is set to the player's duration once it is known, so progress values
        // map onto it directly.
        mSeekBar.setMax(mPlayer.getDuration());
        hidePlaceholder();
        slideUpVideoController();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
        // The display aspect is width times the pixel ratio, over height. For example, 1920 by
        // 1080 with ratio 1.0 gives about 1.78. A height of 0 falls back to 1 instead of dividing
        // by zero.
        float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
        mSurfaceHolder.setAspectRatio(aspectRatio);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mPlayer.setSurfaceTexture(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        /* nothing to do */
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        /* nothing to do */
    }

    private void play() {
        Logger.v(TAG, "play");
        mPlayer.resume();
        mPlayPause.setBackgroundResource(R.drawable.ic_pause_white_24dp);
    }

    private void pause() {
        Logger.v(TAG, "pause");
        mPlayer.pause();
        mPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_white_24dp);
    }

    private void hidePlaceholder() {
        Logger.v(TAG, "hidePlaceholder");
        // Fades to transparent over the short animation time, then sets GONE so the placeholder
        // leaves the layout.
        mPlaceholderContainer.animate()
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mPlaceholderContainer.setVisibility(View.GONE);
                    }
                });
    }

    private void slideUpVideoController() {
        // The visibility check makes the slide happen only once, even if onPrepared fires again.
        if (mVideoController.getVisibility() != View.VISIBLE) {
            mVideoController.setVisibility(View.VISIBLE);
            // Posted so the height is read after the newly visible view is laid out. The view
            // starts shifted down by its own height and animates back to its resting place.
            mVideoController.post(new Runnable() {
                @Override
                public void run() {
                    mVideoController.setTranslationY(mVideoController.getHeight());
                    mVideoController.animate().translationY(0);
                }
            });
        }
    }
}
