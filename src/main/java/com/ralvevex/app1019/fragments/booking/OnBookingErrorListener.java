/*
 * Receives booking failures; the summary fragment sends only the time-not-free error here.
 */
package com.ralvevex.app1019.fragments.booking;

public interface OnBookingErrorListener {
	public void onBookingError(Integer errorId, String errorMsg);
}
