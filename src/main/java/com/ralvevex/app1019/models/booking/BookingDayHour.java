/*
 * Holds a bookable slot read by Gson: a long dateTime and an int duration, both read-only.
 */
package com.ralvevex.app1019.models.booking;

import com.google.gson.annotations.SerializedName;

public class BookingDayHour {

    @SerializedName("dateTime")
    private long mDateTime;
    @SerializedName("duration")
    private int mDuration;

    public long dateTime() {
        return mDateTime;
    }

    public int duration() {
        return mDuration;
    }

}
