package com.ralvevex.app1019.utils.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * A Transition listener that does nothing, so a listener overrides only the callback it needs.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SimpleTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
