package app.util;

import java.util.Locale;

/**
 * Amounts of money as shown on screen: grouped, two decimals (1,250.00); null shows as 0.00.
 */
public class CurrencyFormatter {

    public static String format(Double amount) {
        return String.format(Locale.US, "%,.2f", amount == null ? 0D : amount);
    }
}
