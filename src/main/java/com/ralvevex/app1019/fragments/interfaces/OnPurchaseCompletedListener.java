/*
 * Declares one callback, onPurchaseCompleted, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnPurchaseCompletedListener {
    void onPurchaseCompleted();
}
