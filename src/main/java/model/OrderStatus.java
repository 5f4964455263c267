/*
 * Order status values, each with a name used for lookups and a label used for display. Lookups
 * scan in declaration order and return null when nothing matches. getDisplayList and getNameList
 * are built from values(), so their entries line up by index.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public enum OrderStatus {
    /**
     * NONE is shown as "None", unlike the order filter, whose NONE is shown as "All".
     */
    NONE("NONE", "None"),
    CREATED("CREATED", "Created"),
    CANCELED("CANCELED", "Canceled"),
    PARTIALLY_DELIVERED("PARTIALLY_DELIVERED", "Partially Delivered"),
    COMPLETED("COMPLETED", "Completed");

    private final String mName;
    private final String mDisplayName;

    OrderStatus(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;

    }

    public static OrderStatus findByDisplayName(String displayName) {
        for (OrderStatus orderStatus : values()) {
            if (orderStatus.getDisplayName().equals(displayName)) return orderStatus;
        }
        return null;
    }

    /**
     * A null or unknown name returns null, and the name comparison is case-sensitive.
     */
    public static OrderStatus findByName(String name) {
        for (OrderStatus orderStatus : values()) {
            if (orderStatus.getName().equals(name)) return orderStatus;
        }
        return null;
    }

    public static List<String> getDisplayList() {
        List<String> displayList = new ArrayList<>();
        for (OrderStatus orderStatus : values()) {
            displayList.add(orderStatus.getDisplayName());
        }
        return displayList;
    }

    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>();
        for (OrderStatus orderStatus : values()) {
            nameList.add(orderStatus.getName());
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
