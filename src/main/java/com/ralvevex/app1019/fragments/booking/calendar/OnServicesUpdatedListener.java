/*
 * Declares a single no-argument callback, onServicesUpdated, that returns nothing.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

public interface OnServicesUpdatedListener {

    void onServicesUpdated();
}
