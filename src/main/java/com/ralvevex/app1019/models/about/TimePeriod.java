/*
 * Start and end of a period as long values, filled by Gson; toString renders both through
 * Utils.formatFullDate rather than printing the raw numbers.
 */
package com.ralvevex.app1019.models.about;

import com.ralvevex.app1019.utils.Utils;
import com.google.gson.annotations.SerializedName;

public class TimePeriod {

    @SerializedName("start")
    private long mStart;
    @SerializedName("end")
    private long mEnd;

    public long start() {
        return mStart;
    }

    public long end() {
        return mEnd;
    }

    @Override
    public String toString() {
        return TimePeriod.class.getSimpleName()
                + ", start<" + Utils.formatFullDate(mStart) + ">"
                + ", end<" + Utils.formatFullDate(mEnd) + ">";
    }

}
