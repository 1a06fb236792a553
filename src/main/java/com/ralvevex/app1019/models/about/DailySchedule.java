/*
 * One day's opening hours, filled by Gson: a numeric day, day-off and lunch-off flags, and
 * TimePeriod values for work and lunch time, which may be null when their keys are absent.
 */
package com.ralvevex.app1019.models.about;

import com.google.gson.annotations.SerializedName;

public class DailySchedule {

    @SerializedName("dayOfWeek")
    private int mDayOfWeek;
    @SerializedName("isDayOff")
    private boolean mIsDayOff;
    @SerializedName("isLunchTimeOff")
    private boolean mIsLunchTimeOff;
    @SerializedName("workTime")
    private TimePeriod mWorkTime;
    @SerializedName("lunchTime")
    private TimePeriod mLunchTime;

    /**
     * The raw integer from JSON is returned unchanged; no range or mapping to weekday constants is
     * applied here.
     */
    public int dayOfWeek() {
        return mDayOfWeek;
    }

    public boolean isDayOff() {
        return mIsDayOff;
    }

    public boolean isLunchTimeOff() {
        return mIsLunchTimeOff;
    }

    public TimePeriod workTime() {
        return mWorkTime;
    }

    public TimePeriod lunchTime() {
        return mLunchTime;
    }

    /**
     * Only the day number and the two periods are printed; the day-off and lunch-off flags are
     * left out, so log output alone cannot tell a day off.
     */
    @Override
    public String toString() {
        return DailySchedule.class.getSimpleName()
                + ", dayOfWeek<" + mDayOfWeek + ">"
                + ", workTime<" + mWorkTime + ">"
                + ", lunchTime<" + mLunchTime + ">";
    }

}
