/*
 * Formats dates for display with SimpleDateFormat in the default locale and time zone. Times
 * come as epoch milliseconds, as a Calendar, or as the server's text: either epoch milliseconds
 * or "yyyy-MM-dd HH:mm:ss".
 */
package com.normeno.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Text that is neither epoch milliseconds nor in the server pattern is returned as it is.
     */
    public static String formatDate(String time, String pattern) {
        if (time.matches("\\d+")) {
            return formatDate(Long.parseLong(time), pattern);
        }
        try {
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(time);
            return formatDate(date.getTime(), pattern);
        } catch (ParseException e) {
            return time;
        }
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return formatDate(calendar.getTimeInMillis(), pattern);
    }

    /**
     * Short form for lists: "HH:mm" today, "MM-dd HH:mm" earlier this year, otherwise
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return formatDate(millis, "yyyy-MM-dd HH:mm");
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return formatDate(millis, "MM-dd HH:mm");
        }
        return formatDate(millis, "HH:mm");
    }
}
