/*
 * Plays one gallery file as a looping video in full screen, with a placeholder image on top until
 * playback is ready. newInstance stores the file in the arguments, onCreate reads it back,
 * onAttach takes two providers from the host activity, and onViewCreated binds the views, loads
 * the placeholder image and sets up the spinner and play/pause button. Each onResume builds a new
 * player and wires its listeners, seek bar and TextureView surface; onPause stops it, and
 * mShouldPlay carries the playing state across that gap. Once the player is prepared, the seek bar
 * gets its range, the placeholder fades and the controls slide up.
 */
package com.ralvevex.app1019.fragments.gallery;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.components.network.ImageDownloaderProvider;
import com.ralvevex.app1019.fragments.interfaces.BrandColorProvider;
import com.ralvevex.app1019.models.files.ArtygeekFile;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.video.ExoPlaySeekBarChangeListener;
import com.ralvevex.app1019.video.ExoVideoPlayer;
import com.ralvevex.app1019.views.AspectRatioFrameLayout;
import com.ralvevex.app1019.views.SeekBarUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullscreenGalleryVideoFragment extends Fragment implements ExoVideoPlayer.OnProgressChangeListener,
        ExoVideoPlayer.OnPreparedListener, ExoVideoPlayer.OnVideoPlayerSizeChangeListener,
        TextureView.SurfaceTextureListener {

    /**
     * Shared key: newInstance writes the file under it and onCreate reads it back.
     */
    private static final String ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA";

    public static final String TAG = FullscreenGalleryVideoFragment.class.getName();

    /**
     * Both providers are the host activity itself, cast in onAttach, which throws if the activity
     * lacks either interface.
     */
    private BrandColorProvider mBrandColorProvider;
    private ImageDownloaderProvider mImageDownloaderProvider;

    @BindView(R.id.placeholder_container) FrameLayout mPlaceholderContainer;
    @BindView(R.id.placeholder_image) ImageView mPlaceholderImage;
    @BindView(R.id.progress_bar) CircularProgressView mProgressBar;
    @BindView(R.id.surface_holder) AspectRatioFrameLayout mSurfaceHolder;
    @BindView(R.id.surface) TextureView mTexture;
    @BindView(R.id.video_view_controller) View mVideoController;
    @BindView(R.id.seek_bar) SeekBar mSeekBar;
    @BindView(R.id.play_pause) View mPlayPause;
    @BindInt(android.R.integer.config_shortAnimTime) int mShortAnimationDuration;

    private ArtygeekFile mFile;
    private ExoVideoPlayer mPlayer;
    /**
     * Records whether playback should continue at the next onResume. play() also sets it while no
     * player exists yet, and pause() always clears it.
     */
    private boolean mShouldPlay;

    /**
     * Shared with the seek bar listener built in initSeekBar; while it reads true,
     * onProgressChanged leaves the seek bar where it is.
     */
    private final AtomicBoolean mDragFlag = new AtomicBoolean();

    public static FullscreenGalleryVideoFragment newInstance(ArtygeekFile file) {
        FullscreenGalleryVideoFragment fragment = new FullscreenGalleryVideoFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARTYGEEK_FILE_EXTRA, file);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.v(TAG, "onCreate");

        Bundle args = getArguments();
        // onViewCreated and onResume both dereference mFile, so the fragment must be created with
        // these arguments, as newInstance does.
        if (args != null) mFile = (ArtygeekFile) args.getSerializable(ARTYGEEK_FILE_EXTRA);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.v(TAG, "onAttach");

        try {
            mBrandColorProvider = (BrandColorProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement BrandColorProvider");
        }

        try {
            mImageDownloaderProvider = (ImageDownloaderProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must implement ImageDownloaderProvider");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.v(TAG, "onViewCreated");
        // Must run first: the image download and both init helpers use the bound fields.
        ButterKnife.bind(this, view);

        mImageDownloaderProvider.getImageDownloader().downloadArtyGeekImage(
                mFile.imageName(), R.drawable.image_placeholder_black, mPlaceholderImage);

        initProgressBar();
        initPlayPause();
    }

    private void initProgressBar() {
        mProgressBar.setColor(mBrandColorProvider.provideBrandColor());
    }

    private void initPlayPause() {
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPlayer is only created in onResume, so this handler relies on the fragment
                // having resumed.
                if (mPlayer.isPlaying()) pause();
                else play();
            }
        });
    }

    private void initTexture() {
        // Each onResume makes a new player, so the surface is handed over again every time:
        // directly when the TextureView already has one, otherwise once onSurfaceTextureAvailable
        // fires.
        if (mTexture.getSurfaceTexture() == null) mTexture.setSurfaceTextureListener(this);
        else mPlayer.setSurfaceTexture(mTexture.getSurfaceTexture());
    }

    private void initSeekBar() {
        SeekBarUtils.customizeSeekBar(mSeekBar, getResources().getColor(android.R.color.white));
        mSeekBar.setOnSeekBarChangeListener(new ExoPlaySeekBarChangeListener(mPlayer, mDragFlag));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG, "onResume, shouldPlay " + mShouldPlay);

        mPlayer = new ExoVideoPlayer(getContext());
        mPlayer.setLooping(true);
        // The stored media size sets the ratio first; onVideoSizeChanged replaces it only when
        // that size is invalid.
        mSurfaceHolder.setAspectRatio(mFile.mediaSize().aspectRatio());
        mPlayer.play(mFile.videoName());

        // play() above starts playback, so it is paused at once unless it was playing at the last
        // onPause or play() was called before a player existed; on the first resume mShouldPlay is
        // false, so the video opens paused.
        if (!mShouldPlay) pause();

        mPlayer.addOnProgressChangeListener(this);
        mPlayer.addOnPreparedListener(this);
        mPlayer.addOnVideoPlayerSizeChangeListener(this);

        initSeekBar();
        initTexture();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read before stop() so the next onResume learns whether playback was running here.
        mShouldPlay = mPlayer != null && mPlayer.isPlaying();
        Logger.v(TAG, "onPause, shouldPlay " + mShouldPlay);

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.removeOnProgressChangeListener(this);
            mPlayer.removeOnPreparedListener(this);
            mPlayer.removeOnVideoPlayerSizeChangeListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        mPlayer.removeOnProgressChangeListener(this);
        mPlayer.stop();
    }

    @Override
    public void onProgressChanged(int progress) {
        if (!mDragFlag.get()) {
            mSeekBar.setProgress(progress);
        }
    }

    @Override
    public void onPrepared() {
        // The seek bar range is set from the duration only here, after preparation; the slide-up
        // below runs only while the controller is still hidden.
        mSeekBar.setMax(mPlayer.getDuration());

        hidePlaceholder();
        slideUpVideoController();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (!mFile.mediaSize().isValid()) {
            // Only when the stored size is invalid: the ratio is display width over height, e.g.
            // 1280 x 720 with pixel ratio 1.0 gives about 1.78, and a zero height yields 1 instead
            // of an infinite float ratio.
            mSurfaceHolder.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
        }
    }

    /**
     * Fires after initTexture registered this listener, passing the new surface to the current
     * player.
     */
    @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) { mPlayer.setSurfaceTexture(surface); }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) { return true; }

    @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

    public void play() {
        Logger.v(TAG, "play");

        // Without a player the call is only recorded, so the next onResume skips its immediate
        // pause.
        if (mPlayer != null) {
            mPlayer.resume();
            mPlayPause.setBackgroundResource(R.drawable.ic_pause_white_24dp);
        } else mShouldPlay = true;
    }

    public void pause() {
        Logger.v(TAG, "pause");

        if (mPlayer != null) {
            mPlayer.pause();
            mPlayPause.setBackgroundResource(R.drawable.ic_play_arrow_white_24dp);
        }
        // Cleared even with no player, which cancels a play() request made before onResume.
        mShouldPlay = false;
    }

    private void hidePlaceholder() {
        Logger.v(TAG, "hidePlaceholder");

        // Fades over the short animation time and only then sets GONE, so the video shows through
        // gradually and the hidden container takes no layout space.
        mPlaceholderContainer
                .animate()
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
        if (mVideoController.getVisibility() != View.VISIBLE) {
            mVideoController.setVisibility(View.VISIBLE);
            // Posted so the height is read on a later main-thread pass than the visibility change;
            // the controller starts one full height below its place, e.g. 120 px, and animates
            // back to 0.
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
