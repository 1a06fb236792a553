package com.ralvevex.app1019.utils;

import com.ralvevex.app1019.Configuration;

import java.util.Calendar;
import java.util.Locale;

/**
 * Server times are GMT millis. These format and build them in GMT, so daylight saving time never
 * shifts the hour shown.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * E.g. "05 March 2017, 14:30". nowGmt gives the zone; it is not changed.
     */
    public static String getFormattedDateHourWithoutDST(Calendar nowGmt, long dateTime) {
        return String.format(Locale.getDefault(), "%1$td %1$tB %1$tY, %1$tH:%1$tM", at(nowGmt, dateTime));
    }

    /**
     * E.g. "14:30, Sunday". nowGmt gives the zone; it is not changed.
     */
    public static String getFormattedHourDayWeekWithoutDST(Calendar nowGmt, long startTime) {
        return String.format(Locale.getDefault(), "%1$tH:%1$tM, %1$tA", at(nowGmt, startTime));
    }

    /**
     * Midnight GMT of the given date; month is zero-based, as DatePicker delivers it.
     */
    public static long timeByDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    private static Calendar at(Calendar zoneCalendar, long timeMillis) {
        Calendar calendar = (Calendar) zoneCalendar.clone();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }
}
