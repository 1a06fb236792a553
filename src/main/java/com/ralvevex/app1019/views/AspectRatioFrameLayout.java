/*
 * FrameLayout that measures normally, then measures again with exact sizes reduced to match the
 * width/height ratio given to setAspectRatio.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width/height ratio inside the space it is given, shrinking either
 * side as needed. A ratio of 0 or less leaves the measurement as it is.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; it starts at 0, which turns the adjustment off.
     */
    private float mAspectRatio;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAspectRatio(float widthHeightRatio) {
        // Only a changed ratio triggers a new layout pass.
        if (mAspectRatio != widthHeightRatio) {
            mAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A zero side leaves no ratio to compare, so the first measurement stands.
        if (width == 0 || height == 0) {
            return;
        }
        float viewRatio = (float) width / height;
        // Example: 400x200 with ratio 1.5 gives viewRatio 2, so the width becomes 300; 200x400
        // gives 0.5, so the height becomes 133.
        if (viewRatio > mAspectRatio) {
            width = (int) (height * mAspectRatio);
        } else {
            height = (int) (width / mAspectRatio);
        }
        // The second pass makes the children lay out at the reduced, exact size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
