package com.ralvevex.app1019.adapters;

import android.view.View;

/**
 * Callback that builds the view for the item at a given position.
 */
public interface InfiniteViewFactory {
    /**
     * Construct the View for an item.
     * @param position the position of the item
     * @return a View for the item at the specified position
     */
    View makeView(final int position);
}
