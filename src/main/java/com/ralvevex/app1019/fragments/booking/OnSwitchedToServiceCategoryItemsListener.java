/*
 * Callback receiving the BookingCategoryModel whose service items are being switched to.
 */
package com.ralvevex.app1019.fragments.booking;

import com.ralvevex.app1019.models.booking.BookingCategoryModel;

public interface OnSwitchedToServiceCategoryItemsListener {
	
	void onSwitchedToServiceCategoryItems(BookingCategoryModel category);
}
