package com.ralvevex.app1019.video;

import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Seeks the player to where the user lets go of the seek bar. The drag flag is true while the
 * thumb is held, so the player's progress does not move the bar under the finger.
 */
public class ExoPlaySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final ExoVideoPlayer mPlayer;
    private final AtomicBoolean mDragFlag;

    public ExoPlaySeekBarChangeListener(ExoVideoPlayer player, AtomicBoolean dragFlag) {
        mPlayer = player;
        mDragFlag = dragFlag;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        /* the seek happens when the thumb is released */
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragFlag.set(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPlayer.seekTo(seekBar.getProgress());
        mDragFlag.set(false);
    }
}
