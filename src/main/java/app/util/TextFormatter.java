package app.util;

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

    /** The string resource formatted with the value. */
    public static String formatString(Context context, int formatRes, String value) {
        return context.getString(formatRes, value);
    }

    /**
     * A short toast.
     */
    public static void showMessage(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
