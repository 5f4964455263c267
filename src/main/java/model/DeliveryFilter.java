/*
 * Delivery filter options, each with a name used for lookups and a label used for display. Lookups
 * scan in declaration order and return null when nothing matches. The display list and name list
 * are index-aligned because both follow values().
 */
package model;

import java.util.ArrayList;
import java.util.List;

public enum DeliveryFilter {
    /**
     * ALL has an empty name, so findByName("") returns ALL and getNameList begins with an empty
     * string.
     */
    ALL("", "All"),
    CANCELED("CANCELED", "Canceled"),
    IN_PROGRESS("IN_PROGRESS", "In Progress"),
    DELIVERED("DELIVERED", "Delivered"),
    NOT_DELIVERED("NOT_DELIVERED", "Not Delivered");

    private final String mName;
    private final String mDisplayName;

    DeliveryFilter(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    /**
     * Matching is exact and case-sensitive against the labels, so "all" does not find ALL.
     */
    public static DeliveryFilter findByDisplayName(String displayName) {
        for (DeliveryFilter deliveryFilter : values()) {
            if (deliveryFilter.getDisplayName().equals(displayName)) return deliveryFilter;
        }
        return null;
    }

    public static DeliveryFilter findByName(String name) {
        for (DeliveryFilter deliveryFilter : values()) {
            if (deliveryFilter.getName().equals(name)) return deliveryFilter;
        }
        return null;
    }

    public static DeliveryFilter findByValue(Boolean value) {
        return null;
    }

    public static List<String> getDisplayList() {
        List<String> displayList = new ArrayList<>();
        for (DeliveryFilter deliveryFilter : values()) {
            displayList.add(deliveryFilter.getDisplayName());
        }
        return displayList;
    }

    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>();
        for (DeliveryFilter deliveryFilter : values()) {
            nameList.add(deliveryFilter.getName());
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
