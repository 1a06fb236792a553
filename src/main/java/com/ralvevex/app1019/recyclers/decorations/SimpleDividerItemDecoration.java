/*
 * Paints a drawable line under each visible row of a RecyclerView, across the list's width inside
 * its padding. getItemOffsets is not overridden, so no space is reserved and the line is drawn
 * over whatever lies below the row.
 */
package com.ralvevex.app1019.recyclers.decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvevex.app1019.R;

/**
 * Draws a divider line between the rows of a vertical list, as tall as the drawable's intrinsic
 * height.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        this(context, R.drawable.simple_recycler_divider);
    }

    public SimpleDividerItemDecoration(Context context, @DrawableRes int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // No line under the last row.
        final int childCount = parent.getChildCount();
        // With 0 or 1 children the loop never runs.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, child bottom 200, bottomMargin 4 and a 1px drawable give bounds from
            // top 204 to bottom 205.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
