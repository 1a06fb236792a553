/*
 * Declares one method that receives an int profile id and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnOpenProfileClickedListener {
    void onOpenProfileClickedListener(int clickedProfileId);
}
