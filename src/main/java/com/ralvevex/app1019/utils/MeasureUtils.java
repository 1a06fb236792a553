/*
 * Converts dp to pixels with the given resources' density, and reads the screen width from an
 * activity's default display.
 */
package com.ralvevex.app1019.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class MeasureUtils {

    private MeasureUtils() {
    }

    public static int dp2px(Resources resources, int dp) {
        // The cast truncates toward zero: 3dp at density 1.5 is 4.5, which returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * The width of the activity's display in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
