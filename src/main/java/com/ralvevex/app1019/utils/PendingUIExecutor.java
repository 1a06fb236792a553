/*
 * Debounces actions: each runPending call cancels the previous still-pending action and schedules
 * the new one after the fixed delay, then posts it to the main thread.
 */
package com.ralvevex.app1019.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PendingUIExecutor {

	public static final String TAG = PendingUIExecutor.class.getName();
	
	private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
	
	/**
	 * A single scheduler thread is shared by every instance.
	 */
	private static final ScheduledExecutorService SHARED_EXECUTOR = Executors.newSingleThreadScheduledExecutor();
	
	private final ScheduledExecutorService mExecutor;
	private final long mDelay;
	
	private ScheduledFuture mFuture;
	
	public PendingUIExecutor(long delayInMillis) {
		mExecutor = SHARED_EXECUTOR;
		mDelay = delayInMillis;
	}
	
	public synchronized void runPending(Runnable action) {
		if (mFuture != null && !mFuture.isDone()) {
			Logger.v(TAG, "Current task is running. Canceling.");
			// Cancelling only stops a task still waiting on the scheduler; once it has posted its
			// action to the main thread, that action still runs.
			mFuture.cancel(true);
		}
		Logger.v(TAG, "Scheduling new task.");
		mFuture = mExecutor.schedule(wrapToUiThread(action), mDelay, TimeUnit.MILLISECONDS);
	}
	
	private static Runnable wrapToUiThread(final Runnable action) {
		return new Runnable() {
			@Override
			public void run() {
				UI_HANDLER.post(action);
			}
		};
	};
}
