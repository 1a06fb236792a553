/*
 * Holds one appointment as Gson reads it from JSON: id, staff, status code, start and end times
 * and price. It exposes read accessors, one mutator that marks the appointment canceled, and a
 * past-event check on the start time. Status is a plain int that follows the Status constants.
 */
package com.ralvevex.app1019.models.history;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.models.booking.BookingStaffModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public class AppointmentModel implements Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("staff")
    private BookingStaffModel mStaff;

    /**
     * Holds one of the Status codes; Gson stores whatever int arrives, without checking it against
     * those constants.
     */
    @SerializedName("status")
    private int mStatus;

    @SerializedName("startTime")
    private long mStartTime;

    @SerializedName("endTime")
    private long mEndTime;

    @SerializedName("price")
    private double mPrice;

    public interface Status {
        int BOOKED = 0;
        int CANCELED = 1;
        int COMPLETED = 2;
    }

    public int id() {
        return mId;
    }

    public BookingStaffModel staff() {
        return mStaff;
    }

    public int status() {
        return mStatus;
    }

    /**
     * Changes only the local copy; nothing here sends the change anywhere.
     */
    public void setStatusCancelled(){
        mStatus = Status.CANCELED;
    }

    public long startTime() {
        return mStartTime;
    }

    public long endTime() {
        return mEndTime;
    }

    public double price() {
        return mPrice;
    }

    /**
     * Only the start time is compared, so an appointment that has begun but not yet ended already
     * counts as past. Calendar.after compares instants, so the shared GMT zone does not change the
     * result.
     */
    public boolean isPastEvent() {
        Calendar now = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        Calendar eventTime = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        eventTime.setTimeInMillis(mStartTime);
        return now.after(eventTime);
    }

    @Override
    public String toString() {
        return AppointmentModel.class.getSimpleName() + ", id<" + mId + ">, staff<" + mStaff + ">, status<" + mStatus + ">, startTime<" + mStartTime + ">," +
                " endTime<" + mEndTime + ">, price<"+ mPrice +">";
    }
}
