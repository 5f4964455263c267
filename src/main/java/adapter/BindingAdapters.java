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
}
