package com.ralvevex.app1019.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the gallery item viewer. Its pages are TouchImageViews, which tell it through
 * canScrollHorizontally when a zoomed image should be dragged instead of the pager swiped.
 */
public class VelocityViewPager extends ViewPager {

    public VelocityViewPager(Context context) {
        super(context);
    }

    public VelocityViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
