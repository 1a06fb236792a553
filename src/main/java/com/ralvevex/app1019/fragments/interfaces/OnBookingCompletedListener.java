/*
 * Declares one callback, onBookingCompleted, that takes no arguments and returns nothing.
 */
package com.ralvevex.app1019.fragments.interfaces;

public interface OnBookingCompletedListener {
    void onBookingCompleted();
}
