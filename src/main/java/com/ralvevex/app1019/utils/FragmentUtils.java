package com.ralvevex.app1019.utils;

import android.support.v4.app.FragmentTransaction;

import com.ralvevex.app1019.R;

/**
 * Slide animations for fragment transactions: "in" moves forward (the new screen comes from the
 * right), "out" moves back (it comes from the left).
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void addSlideInAnimation(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.helpers_slide_in_right, R.anim.helpers_slide_out_left);
    }

    public static void addSlideOutAnimation(FragmentTransaction ft) {
        ft.setCustomAnimations(R.anim.helpers_slide_in_left, R.anim.helpers_slide_out_right);
    }
}
