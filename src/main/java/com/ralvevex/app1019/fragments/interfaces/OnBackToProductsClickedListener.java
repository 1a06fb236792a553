/*
 * Declares one callback, onBackToProductsClicked, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnBackToProductsClickedListener {
    void onBackToProductsClicked();
}
