/*
 * Declares one method, navigateToFeed, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnNavigateToFeedListener {
    void navigateToFeed();
}
