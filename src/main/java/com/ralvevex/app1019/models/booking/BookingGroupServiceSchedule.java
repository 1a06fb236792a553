/*
 * Holds one schedule entry of a group service, filled by Gson: a TimePeriod for the appointment
 * time and an int day of week. The day number is kept as the JSON sends it, and toString prints
 * both fields.
 */
package com.ralvevex.app1019.models.booking;

import com.ralvevex.app1019.models.about.TimePeriod;
import com.google.gson.annotations.SerializedName;

public class BookingGroupServiceSchedule {
    
    @SerializedName("appointmentTime")
    TimePeriod mAppointmentTime;
    @SerializedName("dayOfWeek")
    int mDayOfWeek;

    public TimePeriod appointmentTime() {
        return mAppointmentTime;
    }

    public int dayOfWeek() {
        return mDayOfWeek;
    }

    @Override
    public String toString() {
        return BookingGroupServiceSchedule.class.getSimpleName() +
                ", appointmentTime<" + mAppointmentTime +
                ">, dayOfWeek<" + mDayOfWeek + ">";
    }
    
}
