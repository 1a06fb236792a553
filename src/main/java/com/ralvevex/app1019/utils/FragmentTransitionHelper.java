/*
 * Reports the start and end of a fragment's entry transition to one listener. On API 21 and later,
 * onCreate hooks the shared-element enter transition, and its end is posted to the main thread
 * when it finishes. onViewCreated reports the start and, below API 21, the end right away. The
 * listener must be set before onViewCreated, since the notify methods call it without a null
 * check.
 */
package com.ralvevex.app1019.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.transition.Transition;

import com.ralvevex.app1019.utils.listeners.SimpleTransitionListener;

public class FragmentTransitionHelper {

	private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
	
	private final Fragment mFragment;
	
	private TransitionListener mTransitionListener;
	
	public FragmentTransitionHelper(Fragment fragment) {
		mFragment = fragment;
	}
	
	public void onCreate() {
		if (isLollipop()) {
		    final Object transition = mFragment.getSharedElementEnterTransition();
		    // On API 21 and later with no Transition object, this helper never reports an end.
		    if (transition != null && transition instanceof Transition) {
				((Transition) mFragment.getSharedElementEnterTransition()).addListener(new SimpleTransitionListener() {
					@Override
					public void onTransitionEnd(Transition transition) {
						notifyLollipopTransitionEnd();
					}
				});
		    }
		}
	}
	
	public void onViewCreated() {
		notifyTransitionStart();
		if (!isLollipop()) {
			notifyPreLollipopTransitionEnd();
		}
	}
	
	public void setOnTransitionEndListener(TransitionListener transitionEndListener) {
		mTransitionListener = transitionEndListener;
	}
	
	private void notifyLollipopTransitionEnd() {
		UI_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				mTransitionListener.onTransitionEnd();
			}
		});
	}
	
	private void notifyPreLollipopTransitionEnd() {
		mTransitionListener.onTransitionEnd();
	}
	
	private void notifyTransitionStart() {
		mTransitionListener.onTransitionStart();
	}
	
	private boolean isLollipop() {
		final int version = Build.VERSION.SDK_INT;
		return version >= Build.VERSION_CODES.LOLLIPOP;
	}
	
	public interface TransitionListener {
		public void onTransitionStart();
		public void onTransitionEnd();
	}
}
