/*
 * Wraps one booking id, which Gson serializes under the capitalized key BookingId; it can be set
 * at construction or later through the setter.
 */
package com.ralvevex.app1019.models.booking;

import com.google.gson.annotations.SerializedName;

public class BookingId {

    @SerializedName("BookingId")
    private int mBookingId;

    public BookingId(int bookingId) {
        mBookingId = bookingId;
    }

    public void setBookingId(int bookingId) {
        mBookingId = bookingId;
    }

    public int bookingId() {
        return mBookingId;
    }

}
