/*
 * Horizontal row of dot views that follows a ViewPager's current page. setViewPager registers this
 * view as the page-change listener, builds one dot per adapter item and selects the pager's
 * current item. onPageSelected then moves the selected look from the old dot to the new one.
 * mSelectedPosition is the state that select and setSelectedIndicatorDrawable both use to find the
 * current dot.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager. The dot of the current page shows the selected
 * drawable; the others are plain translucent white circles.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;
    /**
     * White at alpha 160 of 255.
     */
    private static final int UNSELECTED_COLOR = Color.argb(160, 255, 255, 255);

    private ViewPager mViewPager;
    private Drawable mSelectedIndicatorDrawable;
    /**
     * -1 means no dot is selected, as right after createDots clears the row.
     */
    private int mSelectedPosition = -1;

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setSelectedIndicatorDrawable(Drawable drawable) {
        mSelectedIndicatorDrawable = drawable;
        // Applies at once to the dot already selected; later selections pick it up through select.
        if (mSelectedPosition >= 0 && mSelectedPosition < getChildCount()) {
            getChildAt(mSelectedPosition).setBackground(drawable);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its page changes stop moving these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        createDots();
    }

    private void createDots() {
        removeAllViews();
        mSelectedPosition = -1;
        // With no adapter there are zero dots. The count is read only here, so the dots are
        // rebuilt only when setViewPager is called.
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2, the 8dp size becomes 16px dots with 8px margins on each side.
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            dot.setLayoutParams(params);
            // Each dot gets a new oval drawable of its own.
            dot.setBackground(unselectedDrawable());
            addView(dot);
        }
        select(mViewPager.getCurrentItem());
    }

    private Drawable unselectedDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(UNSELECTED_COLOR);
        return drawable;
    }

    private void select(int position) {
        // Out-of-range positions are ignored; for example, with zero dots the first select call
        // does nothing.
        if (position < 0 || position >= getChildCount()) return;
        if (mSelectedPosition >= 0 && mSelectedPosition < getChildCount()) {
            getChildAt(mSelectedPosition).setBackground(unselectedDrawable());
        }
        mSelectedPosition = position;
        // Until a selected drawable is set, the current dot looks the same as the others.
        getChildAt(position).setBackground(mSelectedIndicatorDrawable != null ? mSelectedIndicatorDrawable : unselectedDrawable());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
