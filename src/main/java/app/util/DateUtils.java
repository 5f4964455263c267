package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the server takes them in search criteria, and the bounds of a day.
 */
public class DateUtils {
    private static final String API_DATE = "yyyy-MM-dd";

    /**
     * The day as the server's criteria take it (yyyy-MM-dd); null stays null.
     */
    public static String formatDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(API_DATE, Locale.US).format(calendar.getTime());
    }

    public static Calendar getStartOfDay(Calendar calendar) {
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    public static Calendar getEndOfDay(Calendar calendar) {
        Calendar end = getStartOfDay(calendar);
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MILLISECOND, -1);
        return end;
    }

    /** Now as yyyyMMdd_HHmmss, for file names. */
    public static String getTimestamp() {
        return new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date());
    }

    private static final String DISPLAY_DATE = "dd MMM yyyy";

    /**
     * A server date (yyyy-MM-dd, optionally followed by a time) as shown on screen (05 Mar 2026);
     * text that is not such a date is shown as it came, null stays null.
     */
    public static String formatDate(String serverDate) {
        if (serverDate == null || serverDate.length() < 10) {
            return serverDate;
        }
        try {
            java.util.Date date = new SimpleDateFormat(API_DATE, Locale.US).parse(serverDate.substring(0, 10));
            return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(date);
        } catch (java.text.ParseException e) {
            return serverDate;
        }
    }

    /**
     * The day as shown on screen (05 Mar 2026); null stays null.
     */
    public static String toDisplayDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(calendar.getTime());
    }

    /** Epoch milliseconds in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(String pattern, long millis) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date(millis));
    }

    /** A tour-plan day as the server keeps it (yyyy-MM-dd). */
    public static String formatTourDate(Calendar calendar) {
        return formatDate(calendar);
    }

    /** The day of an approval request (yyyy-MM-dd). */
    public static String formatRequestDate(Calendar calendar) {
        return formatDate(calendar);
    }

    public static String formatDisplayDate(Calendar calendar) {
        return toDisplayDate(calendar);
    }

    /** A time of day as shown on screen (02:30 PM); null stays null. */
    public static String formatTime(Calendar calendar) {
        return calendar == null ? null : new SimpleDateFormat("hh:mm a", Locale.US).format(calendar.getTime());
    }

    public static String toDisplayTime(Calendar calendar) {
        return formatTime(calendar);
    }

    /** A time of day as the server takes it without seconds (14:30). */
    public static String toServerTime(Calendar calendar) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
    }

    /** A server time (14:30 or 14:30:00) on today's date; null for text that is not a time. */
    public static Calendar parseTime(String time) {
        if (time == null || time.length() < 5) return null;
        try {
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(new SimpleDateFormat("HH:mm", Locale.US).parse(time.substring(0, 5)));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return today;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** A day as the server keeps it (yyyy-MM-dd). */
    public static String toDisplayString(Calendar calendar) {
        return formatDate(calendar);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The days as the server keeps them (yyyy-MM-dd), in order. */
    public static java.util.List<String> toStringList(java.util.List<Calendar> days) {
        java.util.List<String> list = new java.util.ArrayList<>();
        if (days != null) for (Calendar day : days) list.add(formatDate(day));
        return list;
    }

    /** A moment as the server keeps it (yyyy-MM-dd HH:mm:ss). */
    public static String formatDateTime(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    /** A server date or moment (yyyy-MM-dd, optionally with a time) as a Date; null when it is not one. */
    public static java.util.Date parseDate(String text) {
        if (text == null) return null;
        try {
            return text.length() >= 19 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.substring(0, 19))
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text.substring(0, Math.min(10, text.length())));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public static Calendar parseCalendar(String text) {
        java.util.Date date = parseDate(text);
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
