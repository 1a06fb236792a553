/*
 * Formats epoch milliseconds in the configured default time zone as two-digit day, abbreviated
 * month name, year and 24-hour time, using the device locale.
 */
package com.ralvevex.app1019.utils;

import com.ralvevex.app1019.Configuration;

import java.util.Calendar;
import java.util.Locale;

public final class Formatters {
	
	public static String formatDate(long timeInMillis) {
		final Calendar calendar = Calendar.getInstance(Configuration.DEFAULT_TIME_ZONE);
		calendar.setTimeInMillis(timeInMillis);
		return String.format(Locale.getDefault(), "%1$td %1$tb %1$tY, %1$tH:%1$tM", calendar);
	}
}
