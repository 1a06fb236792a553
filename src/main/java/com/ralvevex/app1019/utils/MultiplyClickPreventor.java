package com.ralvevex.app1019.utils;

import android.view.View;

/**
 * Keeps a quick second tap from starting the same action twice: the view is disabled for a short
 * while and then enabled again.
 */
public class MultiplyClickPreventor {

    private static final long DISABLE_TIME_MS = 1000;

    public static void prevent(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, DISABLE_TIME_MS);
    }
}
