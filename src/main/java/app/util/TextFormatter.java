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

    /**
     * The format string resource filled with the value; a null value shows as an empty text.
     */
    public static String format(Context context, int formatRes, String value) {
        return context.getString(formatRes, value == null ? "" : value);
    }
}
