/*
 * Callback receiving an added service, its category, and the
 * BookingServiceItemsAdapter.AddServiceButton passed along with it.
 */
package com.ralvevex.app1019.fragments.booking;

import com.ralvevex.app1019.models.booking.BookingCategoryModel;
import com.ralvevex.app1019.models.booking.BookingServiceModel;
import com.ralvevex.app1019.recyclers.BookingServiceItemsAdapter;

public interface OnServiceAddedListener {
	
	void onServiceAdded(BookingServiceModel service, BookingCategoryModel category, BookingServiceItemsAdapter.AddServiceButton addServiceButton);
}
