/*
 * Payment method options, each with a name used for lookups and a label used for display. Lookups
 * scan in declaration order, and the display and name lists line up by index.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public enum PaymentMethod {
    NONE("NONE", "None"),
    /**
     * Names are in upper case and labels are in display case; both lookups compare exactly.
     */
    BKASH("BKASH", "BKash"),
    ROCKET("ROCKET", "Rocket"),
    NAGAD("NAGAD", "Nagad");

    private final String mName;
    private final String mDisplayName;

    PaymentMethod(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    /**
     * An unknown or null label returns null.
     */
    public static PaymentMethod findByDisplayName(String displayName) {
        for (PaymentMethod paymentMethod : values()) {
            if (paymentMethod.getDisplayName().equals(displayName)) return paymentMethod;
        }
        return null;
    }

    /**
     * An unknown or null name returns NONE, not null, so callers always get a constant back.
     */
    public static PaymentMethod findByName(String name) {
        for (PaymentMethod paymentMethod : values()) {
            if (paymentMethod.getName().equals(name)) return paymentMethod;
        }
        return NONE;
    }

    public static List<String> getDisplayList() {
        List<String> displayList = new ArrayList<>();
        for (PaymentMethod paymentMethod : values()) {
            displayList.add(paymentMethod.getDisplayName());
        }
        return displayList;
    }

    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>();
        for (PaymentMethod paymentMethod : values()) {
            nameList.add(paymentMethod.getName());
        }
        return nameList;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getName() {
        return mName;
    }
}
