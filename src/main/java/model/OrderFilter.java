/*
 * Order filter options, each with a name used for lookups and a label used for display. There are
 * lookups by label or name, list builders, and a mapping from a filter name to an integer code.
 * Lookups scan in declaration order and return null when nothing matches. The lists keep
 * declaration order, so the display and name lists line up by index.
 */
package model;

import java.util.ArrayList;
import java.util.List;
import app.util.StringUtils;

public enum OrderFilter {
    /**
     * NONE is shown as "All", so findByDisplayName("All") returns NONE.
     */
    NONE("NONE", "All"),
    CREATED("CREATED", "Created"),
    CANCELED("CANCELED", "Canceled"),
    PARTIALLY_DELIVERED("PARTIALLY_DELIVERED", "Partially Delivered"),
    COMPLETED("COMPLETED", "Completed"),
    CREATED_AND_PARTIALLY_DELIVERED("CREATED_AND_PARTIALLY_DELIVERED", "Created and Partially Delivered"),
    UNPAID("UNPAID", "Unpaid");

    private final String mName;
    private final String mDisplayName;

    OrderFilter(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public static OrderFilter findByDisplayName(String displayName) {
        for (OrderFilter filter : values()) {
            if (filter.getDisplayName().equals(displayName)) return filter;
        }
        return null;
    }

    public static OrderFilter findByName(String name) {
        for (OrderFilter filter : values()) {
            if (filter.getName().equals(name)) return filter;
        }
        return null;
    }

    public static List<String> getDisplayList() {
        List<String> displayList = new ArrayList<>();
        for (OrderFilter orderFilter : values()) {
            displayList.add(orderFilter.getDisplayName());
        }
        return displayList;
    }

    /**
     * Builds labels from a caller-chosen subset, keeping its order. A null list gives an empty
     * list, not null.
     */
    public static List<String> getDisplayList(List<OrderFilter> orderStatusFilterList) {
        List<String> displayList = new ArrayList<>();
        if (orderStatusFilterList != null) {
            for (OrderFilter orderFilter : orderStatusFilterList) {
                displayList.add(orderFilter.getDisplayName());
            }
        }
        return displayList;
    }

    /**
     * Matches against the constant's enum name(), which here equals mName. NONE through
     * CREATED_AND_PARTIALLY_DELIVERED map to 0–5 in declaration order, so "CANCELED" gives 2.
     * UNPAID reaches default and falls through to the final return, which is 0. Empty input and
     * unknown names also return 0.
     */
    public static Integer getFilterAsInteger(String scopeFilterName) {
        if (StringUtils.isEmpty(scopeFilterName)) return 0;
        for (OrderFilter orderFilter : values()) {
            if (orderFilter.name().equals(scopeFilterName)) {
                switch (orderFilter) {
                    case NONE: {
                        return 0;
                    }
                    case CREATED: {
                        return 1;
                    }
                    case CANCELED: {
                        return 2;
                    }
                    case PARTIALLY_DELIVERED: {
                        return 3;
                    }
                    case COMPLETED: {
                        return 4;
                    }
                    case CREATED_AND_PARTIALLY_DELIVERED: {
                        return 5;
                    }
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>();
        for (OrderFilter orderFilter : values()) {
            nameList.add(orderFilter.getName());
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
