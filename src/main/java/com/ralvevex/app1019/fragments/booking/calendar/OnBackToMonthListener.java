/*
 * Declares a single no-argument callback, onBackToMonth, that returns nothing.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

public interface OnBackToMonthListener {

    void onBackToMonth();
}
