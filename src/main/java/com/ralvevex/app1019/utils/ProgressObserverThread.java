/*
 * Background thread that posts a main-thread task every 500 ms until interrupted; the task copies
 * the player's current position into the seek bar. It skips the update while the shared drag flag
 * is set or the player is not playing, so a user's drag is not overwritten.
 */
package com.ralvevex.app1019.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProgressObserverThread extends Thread {
	public final String TAG = ProgressObserverThread.class.getName();
	private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
	
	private static final int FREQUENCY = 500;
	
	private final AtomicBoolean mDragFlag;
	private final MediaPlayer mObservablePlayer;
	private final SeekBar mSeekBar;
	
	public ProgressObserverThread(MediaPlayer observablePlayer, SeekBar observableSeekBar, AtomicBoolean dragFlag) {
		setName(TAG);
		mObservablePlayer = observablePlayer;
		mSeekBar = observableSeekBar;
		mDragFlag = dragFlag;
	}
	
	public ProgressObserverThread(MediaPlayer observablePlayer, SeekBar observableSeekBar) {
		this(observablePlayer, observableSeekBar, new AtomicBoolean(false));
	}
	
	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				UI_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (!mDragFlag.get()) {
								if (mObservablePlayer.isPlaying()) {
									// The position is in milliseconds, so the bar's max must use
									// the same unit.
									mSeekBar.setProgress(mObservablePlayer.getCurrentPosition());
								}
							}
						} catch (IllegalStateException exception) {
							// cant do something, player released
						}
					}
				});
				Thread.sleep(FREQUENCY);
			}
		} catch (InterruptedException exception) {
	        // An interrupt during the sleep ends the thread here; an interrupt between sleeps ends
	        // it at the loop check.
	        return;
	    }
	}
	
	
}
