/*
 * Callback for declining a booking, given its appointment and its list position.
 */
package com.ralvevex.app1019.fragments.history;

import com.ralvevex.app1019.models.history.AppointmentModel;

public interface OnBookingDeclineClickedListener {
    void onBookingDeclineClicked(AppointmentModel purchase, int position);
}
