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
}
