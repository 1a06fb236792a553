/*
 * Builds in code a three-layer stack: a TextureView inside an AspectRatioFrameLayout, a
 * center-cropped preview image on top of it, and a hidden spinner. play creates a new looping
 * ExoVideoPlayer, registers this view for prepare and size callbacks, and shows the spinner.
 * onPrepared hides the spinner and the preview so the video shows, and onVideoSizeChanged sets the
 * holder's ratio. stop undoes all of this; it runs before each play and on detach, so each view
 * holds at most one player.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.ralvevex.app1019.utils.MeasureUtils;
import com.ralvevex.app1019.video.ExoVideoPlayer;

/**
 * Inline video of a feed row: a preview image over a video surface and a spinner in the brand
 * color. play() streams the video, which replaces the preview once it is prepared; stop() releases
 * the player and shows the preview again.
 */
public class ExoVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        ExoVideoPlayer.OnPreparedListener, ExoVideoPlayer.OnVideoPlayerSizeChangeListener {

    private static final int SPINNER_SIZE_DP = 48;

    /**
     * Ratio container that keeps the video's proportions inside this view.
     */
    private AspectRatioFrameLayout mSurfaceHolder;
    private TextureView mTextureView;
    private ImageView mPreview;
    private CircularProgressView mProgressView;

    private ExoVideoPlayer mPlayer;

    public ExoVideoView(Context context) {
        super(context);
        init();
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();

        mSurfaceHolder = new AspectRatioFrameLayout(context);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mSurfaceHolder.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSurfaceHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the surface holder, so it draws above the video until it is hidden.
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int spinnerSize = MeasureUtils.dp2px(getResources(), SPINNER_SIZE_DP);
        mProgressView = new CircularProgressView(context);
        mProgressView.setIndeterminate(true);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(spinnerSize, spinnerSize, Gravity.CENTER));
    }

    public void setBrandColor(int brandColor) {
        mProgressView.setColor(brandColor);
    }

    /**
     * The image shown while no video plays; the thumbnail is loaded into it.
     */
    public ImageView preview() {
        return mPreview;
    }

    public void play(String videoName) {
        // Releases any earlier player first, so repeated plays never leave two players running.
        stop();
        mPlayer = new ExoVideoPlayer(getContext());
        mPlayer.setLooping(true);
        mPlayer.addOnPreparedListener(this);
        mPlayer.addOnVideoPlayerSizeChangeListener(this);
        // The texture may not exist yet if the view has not been laid out;
        // onSurfaceTextureAvailable hands it to the player later.
        if (mTextureView.getSurfaceTexture() != null) {
            mPlayer.setSurfaceTexture(mTextureView.getSurfaceTexture());
        }
        mProgressView.setVisibility(VISIBLE);
        mProgressView.startAnimation();
        mPlayer.play(videoName);
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.removeOnPreparedListener(this);
            mPlayer.removeOnVideoPlayerSizeChangeListener(this);
            mPlayer.stop();
            mPlayer = null;
        }
        mProgressView.stopAnimation();
        mProgressView.setVisibility(GONE);
        mPreview.setVisibility(VISIBLE);
    }

    @Override
    public void onPrepared() {
        mProgressView.stopAnimation();
        mProgressView.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the preview in the layout while the video shows
        // through.
        mPreview.setVisibility(INVISIBLE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // A zero height would divide by zero, so such reports are ignored. Example: 1280x720 with
        // square pixels gives about 1.78; 1440x1080 with a pixel ratio of 0.75 gives 1.0.
        if (height != 0) {
            mSurfaceHolder.setAspectRatio(width * pixelWidthHeightRatio / height);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The surface goes away with the window, so the player cannot go on.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only a running player needs the surface; a later play takes it from the TextureView
        // instead.
        if (mPlayer != null) {
            mPlayer.setSurfaceTexture(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        /* nothing to do */
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        /* nothing to do */
    }
}
