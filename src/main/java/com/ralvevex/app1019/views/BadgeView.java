/*
 * Bold white count label on a red pill background, laid over another view by wrapping that view in
 * a new FrameLayout. The constructor styles the label, wraps the target through applyTo and then
 * sets top-right gravity. The target must therefore already have a parent and layout params when
 * the badge is built. The badge starts GONE; show makes it visible, and setBadgeBackgroundColor
 * recolors the background drawable.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small rounded count drawn over a target view. The target is moved into a FrameLayout that
 * takes its place and layout params in the parent, and the badge is laid over it. The badge stays
 * hidden until show().
 */
public class BadgeView extends TextView {

    /**
     * Position codes accepted by setBadgePosition; any other value falls back to top-right.
     */
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private static final int DEFAULT_BADGE_COLOR = Color.RED;

    /**
     * Kept as a field so setBadgeBackgroundColor can recolor it after it has been set as the
     * background.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        int minSize = dp2px(18);
        setMinWidth(minSize);
        setMinHeight(minSize);
        setPadding(dp2px(5), 0, dp2px(5), 0);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        // A radius of half the 18dp minimum height rounds the ends, giving a circle for one digit
        // and a pill for wider text.
        mBackground.setCornerRadius(minSize / 2f);
        mBackground.setColor(DEFAULT_BADGE_COLOR);
        setBackground(mBackground);
        setVisibility(View.GONE);
        applyTo(target);
        setBadgePosition(POSITION_TOP_RIGHT);
    }

    private void applyTo(View target) {
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        // The index and params are read before removal so the container takes the target's exact
        // slot in the parent.
        int index = parent.indexOfChild(target);
        parent.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        // The target keeps its width and height inside the container. It is added before the
        // badge, so the badge draws on top.
        container.addView(target, new FrameLayout.LayoutParams(targetParams.width, targetParams.height));
        container.addView(this);
    }

    /**
     * 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, 5 centre of the target.
     */
    public void setBadgePosition(int position) {
        int gravity;
        switch (position) {
            case POSITION_TOP_LEFT:
                gravity = Gravity.TOP | Gravity.START;
                break;
            case POSITION_BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case POSITION_BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case POSITION_CENTER:
                gravity = Gravity.CENTER;
                break;
            default:
                gravity = Gravity.TOP | Gravity.END;
                break;
        }
        // Called after applyTo has added the badge, so these params replace the ones it was added
        // with.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        setLayoutParams(params);
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        // The drawable is already the background, so a redraw is all that is needed.
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
