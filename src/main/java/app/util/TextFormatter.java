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

    /**
     * A short toast.
     */
    public static void showMessage(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
