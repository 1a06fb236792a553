/*
 * MonthViewPagerFragment's parent must implement this; it receives the clicked day's model.
 */
package com.ralvevex.app1019.fragments.booking.calendar;

import com.ralvevex.app1019.models.booking.BookingDateModel;

public interface OnDayPickedListener {

    void onDayPicked(BookingDateModel model);
}
