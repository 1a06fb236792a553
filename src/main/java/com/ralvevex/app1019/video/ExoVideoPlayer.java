/*
 * Keeps one MediaPlayer at a time. play() releases any earlier player, builds a new one wired to
 * this object's callbacks, points it at the video URL and prepares it asynchronously. mIsPrepared
 * gates every call that touches playback, and mPlayWhenReady holds the last resume() or pause(),
 * so onPrepared can act on it. The Surface is built lazily from the SurfaceTexture and outlives
 * single players. Progress polling is a self-reposting runnable on a main-looper Handler; pause,
 * release, error and completion cancel it.
 */
package com.ralvevex.app1019.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Streams one server video by its name onto a SurfaceTexture, on the platform's MediaPlayer.
 * Playback starts by itself once prepared unless pause() came first; resume() and pause() may be
 * called in any state. Every callback arrives on the main thread, progress every 200 ms while
 * playing. stop() releases the player and may be called more than once.
 */
public class ExoVideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private static final String TAG = ExoVideoPlayer.class.getSimpleName();

    private static final String VIDEOS_URL = "https://server.example/api/uploads/videos/";
    private static final int PROGRESS_INTERVAL_MS = 200;

    private final Context mContext;
    /**
     * Bound to the main looper, so the progress runnable runs on the UI thread whichever thread
     * built the player.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<OnProgressChangeListener> mOnProgressChangeListeners = new ArrayList<>();
    private final List<OnPreparedListener> mOnPreparedListeners = new ArrayList<>();
    private final List<OnVideoPlayerSizeChangeListener> mOnVideoPlayerSizeChangeListeners = new ArrayList<>();

    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private boolean mIsPrepared;
    /**
     * True by default, so a newly played video starts once prepared; only pause() clears it and
     * only resume() sets it again.
     */
    private boolean mPlayWhenReady = true;
    /**
     * Kept here so that looping chosen before play() is applied to each new MediaPlayer.
     */
    private boolean mIsLooping;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // These checks make a stray run after release or error do nothing.
            if (mMediaPlayer != null && mIsPrepared) {
                notifyProgress(mMediaPlayer.getCurrentPosition());
                // Re-posting only while playing makes the loop end once playback stops, after
                // reporting positions at 0, 200, 400 ms and so on.
                if (mMediaPlayer.isPlaying()) {
                    mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    public ExoVideoPlayer(Context context) {
        // The application context is kept so the player holds no Activity.
        mContext = context.getApplicationContext();
    }

    public void play(String videoName) {
        Logger.v(TAG, "play, " + videoName);
        // Releasing first keeps a single player and resets mIsPrepared, so playback calls made
        // before the new onPrepared only set flags.
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        try {
            mMediaPlayer.setDataSource(mContext, android.net.Uri.parse(Configuration.url(VIDEOS_URL) + videoName));
            mMediaPlayer.setLooping(mIsLooping);
            // With no texture yet, setSurfaceTexture attaches the surface later.
            if (mSurfaceTexture != null) {
                mMediaPlayer.setSurface(surface());
            }
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // After a failure the new player stays assigned but unprepared, so playback calls skip
            // it until the next play() or stop().
            Logger.v(TAG, "play, failed: " + e);
        }
    }

    public void resume() {
        mPlayWhenReady = true;
        // Before preparation only the flag changes and onPrepared starts playback; the isPlaying
        // check keeps a running player from being restarted.
        if (mMediaPlayer != null && mIsPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            startProgressUpdates();
        }
    }

    public void pause() {
        mPlayWhenReady = false;
        if (mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        // Polling is cancelled even when unprepared, so no progress is reported while paused.
        mHandler.removeCallbacks(mProgressRunnable);
    }

    public void stop() {
        Logger.v(TAG, "stop");
        releasePlayer();
        // The Surface survives play() calls and is released only here or when the texture changes.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * Before preparation this tells whether playback will start by itself once prepared.
     */
    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
        return mIsPrepared ? mMediaPlayer.isPlaying() : mPlayWhenReady;
    }

    /**
     * In milliseconds; 0 until prepared.
     */
    public int getDuration() {
        return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public void seekTo(int positionMs) {
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.seekTo(positionMs);
            // Listeners get the target position at once, rather than waiting for the next poll,
            // which never comes while paused.
            notifyProgress(positionMs);
        }
    }

    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // A Surface wraps one texture, so a different texture drops the old Surface. surface()
        // then builds one for the new texture, or returns null for a null texture, which detaches
        // the output.
        if (mSurfaceTexture != surfaceTexture && mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mSurfaceTexture = surfaceTexture;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface());
        }
    }

    private Surface surface() {
        if (mSurface == null && mSurfaceTexture != null) {
            mSurface = new Surface(mSurfaceTexture);
        }
        return mSurface;
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressRunnable);
        // Cleared before release, so the runnable and the playback methods stop treating the
        // player as ready.
        mIsPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void startProgressUpdates() {
        // Removing first keeps a single pending runnable, so repeated starts never run two polling
        // loops.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.v(TAG, "onPrepared, playWhenReady " + mPlayWhenReady);
        mIsPrepared = true;
        if (mPlayWhenReady) {
            mp.start();
            startProgressUpdates();
        }
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (OnPreparedListener listener : new ArrayList<>(mOnPreparedListeners)) {
            listener.onPrepared();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.v(TAG, "onVideoSizeChanged, " + width + "x" + height);
        // MediaPlayer reports the size with the rotation already applied and square pixels.
        for (OnVideoPlayerSizeChangeListener listener : new ArrayList<>(mOnVideoPlayerSizeChangeListeners)) {
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.v(TAG, "onError, what " + what + ", extra " + extra);
        mHandler.removeCallbacks(mProgressRunnable);
        mIsPrepared = false;
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion. The player stays unprepared until the next play().
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.v(TAG, "onCompletion");
        mHandler.removeCallbacks(mProgressRunnable);
        // The last report is the full duration, so a seek bar ends full rather than at the last
        // 200 ms sample.
        if (mIsPrepared) {
            notifyProgress(mp.getDuration());
        }
    }

    private void notifyProgress(int positionMs) {
        for (OnProgressChangeListener listener : new ArrayList<>(mOnProgressChangeListeners)) {
            listener.onProgressChanged(positionMs);
        }
    }

    public void addOnProgressChangeListener(OnProgressChangeListener listener) {
        mOnProgressChangeListeners.add(listener);
    }

    public void removeOnProgressChangeListener(OnProgressChangeListener listener) {
        mOnProgressChangeListeners.remove(listener);
    }

    public void addOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListeners.add(listener);
    }

    public void removeOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListeners.remove(listener);
    }

    public void addOnVideoPlayerSizeChangeListener(OnVideoPlayerSizeChangeListener listener) {
        mOnVideoPlayerSizeChangeListeners.add(listener);
    }

    public void removeOnVideoPlayerSizeChangeListener(OnVideoPlayerSizeChangeListener listener) {
        mOnVideoPlayerSizeChangeListeners.remove(listener);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progressMs);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnVideoPlayerSizeChangeListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }
}
