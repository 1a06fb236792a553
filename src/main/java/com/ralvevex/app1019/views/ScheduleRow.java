/*
 * A table row showing one day's schedule: a day name, a work-hours range and an optional lunch
 * range. Times are formatted as HH:MM in Configuration.GMT_TIME_ZONE. Callers fill it with
 * setDailySchedule and may recolor the hours or hide the lunch column.
 */
package com.ralvevex.app1019.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.R;
import com.ralvevex.app1019.models.about.DailySchedule;
import com.ralvevex.app1019.models.about.TimePeriod;
import com.ralvevex.app1019.utils.Logger;

import java.util.Calendar;
import java.util.Locale;

public class ScheduleRow extends TableRow {

    private static final String TAG = ScheduleRow.class.getSimpleName();
    
    private TextView mDayTextView;
    private TextView mWorkHoursView;
    private TextView mLunchView;

    /**
     * Index 0 is Sunday and index 6 is Saturday. dayOfWeek() must fall in 0..6, or the lookup
     * throws ArrayIndexOutOfBoundsException. The initializer runs after the super constructor, so
     * resources are already available.
     */
    private final String[] mDaysOfWeek = {
            getResources().getString(R.string.SUN),
            getResources().getString(R.string.MON),
            getResources().getString(R.string.TUE),
            getResources().getString(R.string.WED),
            getResources().getString(R.string.THU),
            getResources().getString(R.string.FRI),
            getResources().getString(R.string.SAT)};

    public ScheduleRow(Context context) {
        super(context);
        init();
    }

    public ScheduleRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Logger.v(TAG, "init");
        
        View layout = inflate(getContext(), R.layout.schedule_row, this);
        mDayTextView = (TextView) layout.findViewById(R.id.dayName);
        mWorkHoursView = (TextView) layout.findViewById(R.id.workHours);
        mLunchView = (TextView) layout.findViewById(R.id.lunchHours);
    }

    public void setHoursTextColor(int color) {
        mWorkHoursView.setTextColor(color);
        mLunchView.setTextColor(color);
    }

    public void setDailySchedule(DailySchedule dailySchedule) {
        mDayTextView.setText(mDaysOfWeek[dailySchedule.dayOfWeek()]);
        
        TimePeriod workTime = dailySchedule.workTime();
        String workHoursStr = formatHour(workTime.start()) + " - " + formatHour(workTime.end());
        mWorkHoursView.setText(workHoursStr);
        
        // When lunch is off, the lunch view is neither cleared nor hidden and keeps its earlier
        // text. hideLunchTime must be called to remove it.
        if (dailySchedule.isLunchTimeOff() == false) {
            TimePeriod lunchTime = dailySchedule.lunchTime();
            String lunchHoursStr = formatHour(lunchTime.start()) + " - " + formatHour(lunchTime.end());
            mLunchView.setText(lunchHoursStr);
        }
    }
    
    public void hideLunchTime() {
        mLunchView.setVisibility(View.GONE);
    }

    /**
     * Treats ms as an instant and reads hour and minute in the configured zone, both from argument
     * 1. If that zone has zero offset, 34,200,000 ms formats as "09:30".
     */
    private String formatHour(long ms) {
        Calendar calendar = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        calendar.setTimeInMillis(ms);
        return String.format(Locale.getDefault(), "%1$tH:%1$tM", calendar);
    }

}
