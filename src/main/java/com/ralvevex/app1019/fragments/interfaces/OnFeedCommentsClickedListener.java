/*
 * Declares one callback that receives only the int id of a feed item.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnFeedCommentsClickedListener {
    void onFeedCommentsClicked(int feedId);
}
