/*
 * Declares one callback, onCartDoneClicked, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnCartDoneClickedListener {
    void onCartDoneClicked();
}
