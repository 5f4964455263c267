package app.util;

import java.util.Locale;
import android.app.Activity;
import android.content.Context;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Messages shown to the user and the formatting of values on screen.
 */
public class TextFormatter {

    /**
     * An alert with a title and a message, closed by OK. Shown only over a running activity.
     */
    public static void showDialog(Context context, int titleRes, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The text, or "-" when it is empty. */
    public static String formatText(Context context, String text) {
        return text == null || text.trim().isEmpty() ? "-" : text;
    }

    public static String formatName(Context context, String name) {
        return formatText(context, name);
    }

    /** The string resource filled with the values; a null value shows as "-". */
    public static String formatString(Context context, int formatRes, Object... values) {
        Object[] shown = new Object[values == null ? 0 : values.length];
        for (int i = 0; i < shown.length; i++) shown[i] = values[i] == null ? "-" : values[i];
        return context.getString(formatRes, shown);
    }

    public static String formatStrings(Context context, int formatRes, Object... values) {
        return formatString(context, formatRes, values);
    }

    public static String format(Context context, int formatRes, Object... values) {
        return formatString(context, formatRes, values);
    }

    public static String formatCount(Context context, int count) {
        return String.valueOf(count);
    }

    /** yyyy-MM-dd as shown in the device's date format. */
    public static String formatDisplayDate(Context context, String date) {
        try {
            java.util.Date parsed = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(date);
            return android.text.format.DateFormat.getMediumDateFormat(context).format(parsed);
        } catch (Exception e) {
            return formatText(context, date);
        }
    }

    /** An approval status in bold, coloured green (approved), red (rejected) or orange (other). */
    public static CharSequence formatStatus(Context context, String status) {
        android.text.SpannableString text = new android.text.SpannableString(formatText(context, status));
        int color = "Approved".equalsIgnoreCase(status) ? android.graphics.Color.rgb(46, 125, 50)
                : "Rejected".equalsIgnoreCase(status) ? android.graphics.Color.RED : android.graphics.Color.rgb(239, 108, 0);
        text.setSpan(new android.text.style.ForegroundColorSpan(color), 0, text.length(), 0);
        text.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), 0);
        return text;
    }

    /** An enum-like code (IN_PROGRESS) as words (In progress). */
    public static String getDisplayText(Context context, String code) {
        if (code == null || code.isEmpty()) return "";
        String words = code.replace('_', ' ').toLowerCase(java.util.Locale.US);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    public static int getIndex(java.util.List<String> names, String name) {
        return names == null ? -1 : names.indexOf(name);
    }

    /** The item of the list at the spinner's selected position, or null. */
    public static <T> T getSelectedItem(android.widget.Spinner spinner, java.util.List<T> items) {
        int position = spinner.getSelectedItemPosition();
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    /** The view's background filled with the colour resource, or the fallback colour when it is missing. */
    public static void setBackground(Context context, android.view.View view, int colorRes, int fallbackColor) {
        int color;
        try {
            color = androidx.core.content.ContextCompat.getColor(context, colorRes);
        } catch (Exception e) {
            color = fallbackColor;
        }
        view.setBackgroundColor(color);
    }

    public static void showToast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** An alert closed by OK, which then runs onOk. */
    public static void showMessageDialog(Context context, int titleRes, int messageRes, boolean cancelable,
                                         android.content.DialogInterface.OnClickListener onOk) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    /**
     * A short toast.
     */
    public static void showMessage(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * A quantity as typed on an order line: up to two decimals, no grouping (2, 2.5, 1200).
     */
    public static String formatQuantity(Context context, double quantity) {
        return new java.text.DecimalFormat("0.##", java.text.DecimalFormatSymbols.getInstance(Locale.US)).format(quantity);
    }

    /**
     * A number shown with two decimals and grouping (1,200.50).
     */
    public static String formatDecimal(Context context, double value) {
        return String.format(Locale.US, "%,.2f", value);
    }

    /**
     * A count; null shows as 0.
     */
    public static String formatNumber(Context context, Long number) {
        return String.format(Locale.US, "%d", number == null ? 0L : number);
    }

    /**
     * A string resource with one %s placeholder filled in; null fills in as an empty string.
     */
    public static String formatString(Context context, int formatRes, String value) {
        return String.format(context.getString(formatRes), value == null ? "" : value);
    }

    /**
     * A status word in bold and coloured: green approved, red rejected or canceled, amber otherwise.
     */
    public static CharSequence getStatusText(Context context, String status) {
        String text = status == null ? "" : status;
        android.text.SpannableString span = new android.text.SpannableString(text);
        String upper = text.toUpperCase(Locale.US);
        int color = upper.startsWith("APPROVED") || upper.startsWith("COMPLETED") ? 0xFF2E7D32
                : upper.startsWith("REJECTED") || upper.startsWith("CANCEL") ? 0xFFC62828 : 0xFFF9A825;
        span.setSpan(new android.text.style.ForegroundColorSpan(color), 0, text.length(), 0);
        span.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), 0);
        return span;
    }

    /** The position of value in list (equal by StringUtils.isEqual), or 0, a spinner's placeholder, when absent. */
    public static int indexOf(java.util.List<?> list, Object value) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (StringUtils.isEqual(list.get(i), value)) return i;
        }
        return 0;
    }

    /** An amount with two decimals, or dummy_string for null. */
    public static String formatAmount(Context context, Double amount) {
        return amount == null ? context.getString(com.dalveno.padma.R.string.dummy_string)
                : String.format(java.util.Locale.US, "%,.2f", amount);
    }

    /** The text, or dummy_string when it is blank. */
    public static String valueOrDefault(Context context, String text) {
        return StringUtils.isBlank(text) ? context.getString(com.dalveno.padma.R.string.dummy_string) : text;
    }

    /**
     * The format string resource filled with the value; a null value shows as an empty text.
     */
    public static String format(Context context, int formatRes, String value) {
        return context.getString(formatRes, value == null ? "" : value);
    }

    /** A short toast with the text. */
    public static void showTextMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A dialog with the title and message, for a fragment's view (its context shows it). */
    public static void showDialog(Context context, android.view.View view, int titleRes, int messageRes) {
        showDialog(context, titleRes, context.getString(messageRes));
    }

    /** The position of id in ids (equal values), 0 when it is not there. */
    public static int indexOf(java.util.List<Long> ids, Long id) {
        int index = ids == null ? -1 : ids.indexOf(id);
        return Math.max(index, 0);
    }

    /** A dialog with OK (yes) and, when no is given, Cancel (no). */
    public static void showAlertDialog(Context context, int titleRes, int messageRes,
            android.content.DialogInterface.OnClickListener yes, android.content.DialogInterface.OnClickListener no) {
        new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, yes)
                .setNegativeButton(android.R.string.cancel, no)
                .show();
    }
    /** The string resource filled with the text ("-" when it is empty). */
    public static String formatText(Context context, int formatRes, String text) {
        return context.getString(formatRes, formatText(context, text));
    }

    public static void showDialog(Context context, int titleRes, int messageRes) {
        showDialog(context, titleRes, context.getString(messageRes));
    }
}
