/*
 * Changes a view's visibility after a delay by posting a runnable to the view's own message queue.
 */
package com.ralvevex.app1019.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibilityDelayed(final View view, final int visibility, long delayMillis) {
        // The runnable keeps the view until it runs, and a later call does not cancel an earlier
        // one.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        }, delayMillis);
    }
}
