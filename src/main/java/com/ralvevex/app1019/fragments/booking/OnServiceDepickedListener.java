/*
 * Callback passed the BookingServiceModel from a depick event.
 */
package com.ralvevex.app1019.fragments.booking;

import com.ralvevex.app1019.models.booking.BookingServiceModel;

public interface OnServiceDepickedListener {
	
	void onServiceDepicked(BookingServiceModel service);
}
