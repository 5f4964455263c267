package app.util;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Null-safe checks and conversions of texts, flags, numbers and lists.
 */
public class StringUtils {

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isTrue(Boolean value) {
        return Boolean.TRUE.equals(value);
    }

    public static boolean isFalse(Boolean value) {
        return Boolean.FALSE.equals(value);
    }

    /**
     * Whether text holds query, ignoring case; an empty query matches everything.
     */
    public static boolean contains(String text, String query) {
        if (isEmpty(query)) {
            return true;
        }
        return text != null && text.toLowerCase().contains(query.toLowerCase());
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean isDigits(String text) {
        return isNotEmpty(text) && text.chars().allMatch(Character::isDigit);
    }

    public static int size(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static String listToCsv(List<?> list) {
        StringBuilder csv = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                if (csv.length() > 0) {
                    csv.append(',');
                }
                csv.append(item);
            }
        }
        return csv.toString();
    }

    public static List<Long> csvToList(String csv) {
        List<Long> list = new ArrayList<>();
        if (isBlank(csv)) {
            return list;
        }
        for (String part : csv.split(",")) {
            if (isNotBlank(part)) {
                list.add(Long.parseLong(part.trim()));
            }
        }
        return list;
    }

    /**
     * Whether the text is a phone number a dialer can take.
     */
    public static boolean isValidPhoneNumber(String number) {
        return isNotBlank(number) && Patterns.PHONE.matcher(number).matches();
    }

    /** a > b; a null a is not greater. */
    public static boolean isGreater(Double a, double b) {
        return a != null && a > b;
    }

    /** The image address trimmed, or null when blank (Picasso then shows the placeholder). */
    public static String toImageUrl(String image) {
        return isBlank(image) ? null : image.trim();
    }

    /** A new list with the items of both lists (either may be null). */
    public static <T> List<T> concat(List<T> first, List<T> second) {
        List<T> all = new java.util.ArrayList<>();
        if (first != null) all.addAll(first);
        if (second != null) all.addAll(second);
        return all;
    }

    /**
     * A payment-type filter as the order searches send it: blank or NONE (all types) sends none.
     */
    public static String toPaymentType(String paymentType) {
        if (isBlank(paymentType) || equalsIgnoreCase(paymentType.trim(), "NONE")) {
            return null;
        }
        return paymentType.trim();
    }

    /** An address or path with its spaces encoded (%20), as Picasso loads it; null stays null. */
    public static String encodePath(String path) {
        return path == null ? null : path.trim().replace(" ", "%20");
    }

    /**
     * JSON texts joined as one JSON array, e.g. ["{..}", "{..}"] gives [{..},{..}]; null gives [].
     */
    public static String joinJson(List<?> jsonList) {
        StringBuilder joined = new StringBuilder("[");
        if (jsonList != null) {
            for (Object json : jsonList) {
                if (joined.length() > 1) joined.append(',');
                joined.append(json);
            }
        }
        return joined.append(']').toString();
    }

    /** 1 when version a is newer than b, -1 when older, 0 when equal ("2.22.10" is newer than "2.22.9"). */
    public static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && isDigits(x[i]) ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && isDigits(y[i]) ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /** a != b; a null a counts as different. */
    public static boolean isNotEqual(Double a, double b) {
        return a == null || Double.compare(a, b) != 0;
    }

    /** No position: a coordinate is missing or 0. */
    public static boolean isMissingLocation(Double latitude, Double longitude) {
        return latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0;
    }

    /**
     * The distance in metres between two points, given as the two latitudes and then the two
     * longitudes; null when a coordinate is missing.
     */
    public static Double distanceBetween(Double latitude1, Double latitude2, Double longitude1, Double longitude2) {
        if (latitude1 == null || latitude2 == null || longitude1 == null || longitude2 == null) {
            return null;
        }
        float[] results = new float[1];
        android.location.Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return (double) results[0];
    }
}
