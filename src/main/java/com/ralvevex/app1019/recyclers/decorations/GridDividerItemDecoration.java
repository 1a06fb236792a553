/*
 * Draws grid lines over a RecyclerView after its items are drawn: for every attached child it
 * paints the divider drawable once as a horizontal strip just below the child, across the list's
 * padded width, and once as a vertical strip along the child's right edge. Either constructor
 * loads the drawable, and the same drawable is reused for both strips, so its intrinsic height and
 * width set how thick they are.
 */
package com.ralvevex.app1019.recyclers.decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvevex.app1019.R;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public GridDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.simple_recycler_divider);
    }

    public GridDividerItemDecoration(Context context, @DrawableRes int resId) {
        mDivider = context.getResources().getDrawable(resId);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child with bottom 200 and bottomMargin 8, with a divider 2 px high, gets
            // a strip from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

            int horizontalRight = child.getRight() + mDivider.getIntrinsicWidth();
            int horizontalLeft = horizontalRight - mDivider.getIntrinsicWidth();
            int horizontalTop = child.getTop() + params.topMargin;
            int horizontalBottom = child.getBottom() + params.bottomMargin;

            mDivider.setBounds(horizontalLeft, horizontalTop, horizontalRight, horizontalBottom);
            mDivider.draw(c);
        }
    }
}
