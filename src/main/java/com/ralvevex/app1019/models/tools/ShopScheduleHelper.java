/*
 * Decides whether a shop is open at the current moment from its weekly schedule. isShopOpenNow
 * shifts the GMT clock by the shop's hour offset, picks today's or yesterday's DailySchedule and
 * turns its work and lunch times into calendars on a chosen date. getStartCalendar and
 * getEndCalendar keep the time of day of stored millisecond values and swap in that date through
 * setDateNow, moving an end to the next day when its hour precedes the start hour.
 */
package com.ralvevex.app1019.models.tools;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.models.about.DailySchedule;
import com.ralvevex.app1019.models.about.ShopSchedule;
import com.ralvevex.app1019.models.about.TimePeriod;
import com.ralvevex.app1019.utils.Logger;
import com.ralvevex.app1019.utils.Utils;

import java.util.Calendar;

public class ShopScheduleHelper {
    private final static String TAG = ShopScheduleHelper.class.getSimpleName();
    
    /**
     * Before today's start, the previous day's period is checked instead, as it may run past
     * midnight. Closed when no schedule exists for that day or the day is off. Both range bounds
     * are exclusive, so the exact start minute counts as closed.
     */
    public static boolean isShopOpenNow(ShopSchedule shopSchedule) {
        boolean isOpen = false;
        // Local shop time is simulated by adding the offset to a GMT calendar, e.g. 22:30 GMT with
        // offset 3 becomes 01:30 of the next day.
        Calendar now = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        now.add(Calendar.HOUR_OF_DAY, shopSchedule.timeOffsetInHours());
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so this yields 0 for Sunday through 6 for
        // Saturday, the value compared with dayOfWeek below.
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK) - 1;
        Logger.v(TAG , "now dayOfWeek " + dayOfWeek);
        
        DailySchedule currentDay = null;
        DailySchedule previousDay = null;
        for (DailySchedule dailySchedule : shopSchedule.dailySchedules()) {
            if (dayOfWeek == dailySchedule.dayOfWeek()) {
                currentDay = dailySchedule;
            } else if ((dayOfWeek + 6) % 7 == dailySchedule.dayOfWeek()) {
                previousDay = dailySchedule;
            }
        } 
        // Date the work hours are anchored to; it aliases now unless yesterday is used, when a
        // clone is moved back so now stays unchanged.
        Calendar periodDay = now;
        if (currentDay == null || currentDay.isDayOff()
                || now.before(getStartCalendar(currentDay.workTime().start(), now))) {
            periodDay = (Calendar) now.clone();
            periodDay.add(Calendar.DAY_OF_MONTH, -1);
            currentDay = previousDay;
        }

        if (currentDay != null && !currentDay.isDayOff()) {
            TimePeriod workTime = currentDay.workTime();
            Calendar workStart = getStartCalendar(workTime.start(), periodDay);
            Calendar workEnd = getEndCalendar(workTime.end(), periodDay, workStart);
            
            TimePeriod lunchTime = currentDay.lunchTime();
            // Lunch bounds are anchored to now's date, not periodDay.
            Calendar lunchStart = getStartCalendar(lunchTime.start(), now);
            Calendar lunchEnd = getEndCalendar(lunchTime.end(), now, lunchStart);
            
            // Both comparisons are strict, so the exact start and end instants count as outside.
            boolean isInWorkRange = now.after(workStart) && now.before(workEnd);
            boolean isLunchTimeOff = currentDay.isLunchTimeOff();
            Logger.v(TAG, "timeOffsetInHours " + shopSchedule.timeOffsetInHours());
            Logger.v(TAG, "isInWorkRange " + isInWorkRange + ", isLunchTimeOff " + isLunchTimeOff);
            Logger.v(TAG, "now: " + Utils.formatFullDate(now));
            Logger.v(TAG, "work start: " + Utils.formatFullDate(workStart));
            Logger.v(TAG, "work end: " + Utils.formatFullDate(workEnd));
            Logger.v(TAG, "lunch start: " + Utils.formatFullDate(lunchStart));
            Logger.v(TAG, "lunch end: " + Utils.formatFullDate(lunchEnd));
            // With lunch off, only the work range decides.
            if (isLunchTimeOff) {
                isOpen = isInWorkRange;
            } else {
                boolean isInLunchRange = now.after(lunchStart) && now.before(lunchEnd);
                Logger.v(TAG, "isInLunchRange " + isInLunchRange);
                isOpen =  isInWorkRange && !isInLunchRange;
            }
        }
        
        Logger.v(TAG, "isOpen " + isOpen);
        return isOpen;
    }

    /**
     * The date part of the stored millis is replaced; only the GMT time of day is kept.
     */
    private static Calendar getStartCalendar(long start, Calendar now) {
        Calendar startCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        startCalendar.setTimeInMillis(start);
        setDateNow(startCalendar, now);
        return startCalendar;
    }

    /**
     * Compares hour fields only: start 22:00 and end 02:00 give 2 < 22, so the end moves to the
     * next day, while 09:15 to 09:05 share hour 9 and stay on one day.
     */
    private static Calendar getEndCalendar(long end, Calendar now, Calendar startCalendar) {
        Calendar endCalendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        endCalendar.setTimeInMillis(end);
        setDateNow(endCalendar, now);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        boolean isNextDay = endHour < startHour;
        if (isNextDay) {
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return endCalendar;
    }

    /**
     * set(year, month, day) leaves hour, minute, second and millisecond untouched, so the time of
     * day survives.
     */
    private static void setDateNow(Calendar calendar, Calendar now) {
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        int nowMonth = now.get(Calendar.MONTH);
        int nowYear = now.get(Calendar.YEAR);
        calendar.set(nowYear, nowMonth, nowDay);
    }
}
