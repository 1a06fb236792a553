/*
 * Clamps an AppBarLayout's offset so it cannot scroll past the point where its bottom meets the
 * CoordinatorLayout parent's bottom. It does this by pushing the offset back through the bar's
 * Behavior.
 */
package com.ralvevex.app1019.views;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public final class ScrollPreventingOffsetListener
        implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public void onOffsetChanged(AppBarLayout barLayout, int offset) {
        if (!(barLayout.getParent() instanceof CoordinatorLayout)) {
            throw new IllegalStateException("Parent must be CoordinatorLayout!");
        }
        int parentHeight = ((CoordinatorLayout)barLayout.getParent()).getHeight();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) barLayout
                .getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        // Example: with a parent of 1000 px and a bar of 1300 px the limit is -300, so an offset
        // of -400 is reset to -300.
        int minimumHeight = parentHeight - barLayout.getHeight();
        if (offset < minimumHeight) {
            behavior.setTopAndBottomOffset(minimumHeight);
        }
    }

}
