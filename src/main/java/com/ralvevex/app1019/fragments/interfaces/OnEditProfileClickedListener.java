/*
 * Declares one callback, onEditProfileClicked, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnEditProfileClickedListener {
    void onEditProfileClicked();
}
