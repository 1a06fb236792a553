/*
 * Declares one no-argument callback, onSwitchedToServiceCategory, for implementers to supply.
 */
package com.ralvevex.app1019.fragments.booking;

public interface OnSwitchedToServiceCategoryListener {

    void onSwitchedToServiceCategory();
}
