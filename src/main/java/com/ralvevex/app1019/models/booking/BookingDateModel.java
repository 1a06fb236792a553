/*
 * Builds and holds the cells of a month grid for booking. generateCalendar turns a Calendar and a
 * BookingCalendarFilter into a list of models: blank cells before the first day and after the
 * last, and one cell per date typed by the filter. Each model pairs a date, null for blanks, with
 * a BookingDateType code that setType can change later.
 */
package com.ralvevex.app1019.models.booking;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.models.tools.BookingCalendarFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BookingDateModel {

    private final Calendar mDate;
    private int mType;

    public static List<BookingDateModel> generateCalendar(Calendar calendar,
                                                          BookingCalendarFilter filter) {
        int dayOfFirstDayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7, so this counts leading blanks for a
        // Monday-first week: Monday gives (2+5)%7 = 0 and Sunday gives (1+5)%7 = 6. The weekday is
        // read from the passed calendar as it is, so the blanks match the month only when that
        // calendar is set to the 1st.
        int day = (dayOfFirstDayWeek + 5) % 7;
        List<BookingDateModel> models = new ArrayList<>();
        for (int i = 0; i < day; i++) {
            models.add(new BookingDateModel());
        }

        int daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= daysCount; i++) {
            // Each day gets its own clone; setting the day on one shared Calendar would change the
            // date of every model.
            Calendar date = (Calendar)calendar.clone();
            date.set(Calendar.DAY_OF_MONTH, i);
            // A null type from the filter means the day is ORDINARY.
            Integer type = filter.getType(date);
            if (type == null) {
                models.add(new BookingDateModel(date));
            } else {
                models.add(new BookingDateModel(date, type));
            }
        }

        // Pads the list to five weeks of cells; a 31-day month starting on Saturday gives 5 + 31 =
        // 36 cells, so the list can exceed 35 and is not cut.
        while (models.size() < 35) {
            models.add(new BookingDateModel());
        }
        return models;
    }

    public BookingDateModel() {
        mDate = null;
        mType = BookingDateType.EMPTY;
    }

    public BookingDateModel(Calendar date) {
        mDate = date;
        mType = BookingDateType.ORDINARY;
    }

    public BookingDateModel(Calendar date, int type) {
        mDate = date;
        mType = type;
    }

    public boolean isToday() {
        // Today is taken in Configuration.GMT_TIME_ZONE, while the fields of mDate are read in
        // that Calendar's own zone; a blank cell is never today.
        Calendar today = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        if (mDate != null &&
                today.get(Calendar.DAY_OF_MONTH) == mDate.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == mDate.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == mDate.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    public int day() {
        // Blank cells report -1.
        return mDate != null ? mDate.get(Calendar.DAY_OF_MONTH) : -1;
    }

    public Calendar date() {
        return mDate;
    }

    public void setType(int type) {
        mType = type;
    }

    public int type() {
        return mType;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%1$td %1$tB %1$tY", mDate) +
                ", type<" + typeToString() + ">";
    }

    private String typeToString() {
        String type;
        switch (mType) {
            case BookingDateType.EMPTY:
                type = "EMPTY";
                break;
            case BookingDateType.ORDINARY:
                type = "ORDINARY";
                break;
            case BookingDateType.FREE_TIME:
                type = "FREE_TIME";
                break;
            case BookingDateType.BUSY_DAY:
                type = "BUSY_DAY";
                break;
            case BookingDateType.SELECTED_DAY:
                type = "SELECTED_DAY";
                break;
            default:
                type = "";
        };
        return type;
    }
}
