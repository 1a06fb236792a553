/*
 * Callback receiving a BookingStaffModel when the staff changes.
 */
package com.ralvevex.app1019.fragments.booking;

import com.ralvevex.app1019.models.booking.BookingStaffModel;

public interface OnStaffChangedListener {
	
	void onStaffChanged(BookingStaffModel model);
}
