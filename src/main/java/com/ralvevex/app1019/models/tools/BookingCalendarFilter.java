/*
 * Keeps a status code per calendar date: put turns epoch milliseconds into a GMT calendar and
 * stores 1 when free or 3 otherwise, putBooked stores 4, and getType reads the code back.
 */
package com.ralvevex.app1019.models.tools;

import com.ralvevex.app1019.Configuration;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BookingCalendarFilter {
    private final Map<Calendar, Integer> mFilter;

    public BookingCalendarFilter() {
        mFilter = new HashMap<>();
    }

    public void putBooked(Calendar calendar) {
        mFilter.put(calendar, 4);
    }

    public void put(long date, boolean free) {
        Calendar calendar = calendar(date);
        int statusType = free ? 1 : 3;
        mFilter.put(calendar, statusType);
    }

    /**
     * Returns null for a date never stored; Calendar equality compares the instant and settings
     * such as time zone, so a lookup only hits a key with the same millis and zone.
     */
    public Integer getType(Calendar date) {
        return mFilter.get(date);
    }

    private Calendar calendar(long date) {
        Calendar calendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        calendar.setTimeInMillis(date);
        return calendar;
    }
}
