/*
 * Declares one method, onFeedLikesClickedListener, that receives an int feed id and returns
 * nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnFeedLikesClickedListener {
    void onFeedLikesClickedListener(int feedId);
}
