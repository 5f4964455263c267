package adapter;

import android.widget.TextView;

import java.util.Locale;

/** Value-to-text setters the bindings call. */
public class BindingAdapters {

    /** An amount with thousands separators and two decimals. */
    public static void setAmountText(TextView view, double amount) {
        view.setText(String.format(Locale.US, "%,.2f", amount));
    }

    /** A value with two decimals. */
    public static void setValueText(TextView view, double value) {
        view.setText(String.format(Locale.US, "%.2f", value));
    }

    /** Shown or gone (GONE, not INVISIBLE); a null flag counts as false. */
    public static void setVisible(android.view.View view, boolean visible) {
        view.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public static void setVisible(android.view.View view, Boolean visible) {
        setVisible(view, visible != null && visible);
    }

    /** Two decimals with thousands separators; null shows as empty text. */
    public static void setDoubleText(TextView view, Double value) {
        view.setText(value == null ? "" : String.format(Locale.US, "%,.2f", value));
    }

    public static void setIntegerText(TextView view, Integer value) {
        view.setText(value == null ? "" : String.valueOf(value));
    }

    public static void setDecimalText(TextView view, java.math.BigDecimal value) {
        view.setText(value == null ? "" : String.format(Locale.US, "%,.2f", value));
    }

    public static void setStringText(TextView view, String value) {
        view.setText(value == null ? "" : value);
    }
}
