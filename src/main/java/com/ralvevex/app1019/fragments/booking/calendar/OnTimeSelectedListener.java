/*
 * Declares a callback that receives a time as a long together with an int index.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

public interface OnTimeSelectedListener {
    
    void onTimeSelected(long time, int timeIndex);
}
