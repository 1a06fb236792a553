/*
 * Receives a booking's staff, services, start and end millis, and total price once the server
 * accepts it.
 */
package com.ralvevex.app1019.fragments.booking;

import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.models.booking.BookingStaffModel;

import java.util.List;

public interface OnConfirmBookingClickedListener {
	
	void onConfirmBookingClicked(BookingStaffModel staff, List<BookingServiceModel> services, long startTime, long endTime, double totalPrice);
}
