/*
 * Holds one day of a month's availability read by Gson: a dateTime in epoch milliseconds and
 * whether that day is free.
 */
package com.ralvevex.app1019.models.booking;

import com.ralvevex.app1019.Configuration;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Locale;

public class BookingMonthDay {

    @SerializedName("dateTime")
    private long mDateTime;
    @SerializedName("isFree")
    private boolean mIsFree;

    public long dateTime() {
        return mDateTime;
    }

    public boolean isFree() {
        return mIsFree;
    }

    @Override
    public String toString() {
        // Reads the millis in Configuration.GMT_TIME_ZONE, so the printed day does not depend on
        // the device's time zone.
        Calendar cal = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        cal.setTimeInMillis(mDateTime);

        return BookingMonthDay.class.getSimpleName() +
                ", date<" + String.format(Locale.getDefault(), "%1$td %1$tB %1$tY", cal) + ">" +
                ", isFree<" + mIsFree + ">";
    }
    
}
