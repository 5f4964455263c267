/*
 * Pairs each approval state with the name exchanged with the server and a label for the screen.
 * Static helpers look a state up by that name and turn lists of states into label or name lists.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/**
 * Approval states of the records the server approves (orders, payments, visits, distributors);
 * ALL is the "no narrowing" choice of the list filters.
 */
public enum ApprovalStatus {
    ALL("ALL", "All"),
    PENDING("PENDING", "Pending"),
    FORWARDED("FORWARDED", "Forwarded"),
    APPROVED("APPROVED", "Approved"),
    REJECTED("REJECTED", "Rejected");

    private final String mName;
    private final String mDisplayName;

    ApprovalStatus(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    /**
     * Exact, case-sensitive match on the server name. Because the test is
     * status.mName.equals(name), a null or unknown name returns null rather than throwing.
     */
    public static ApprovalStatus findByName(String name) {
        for (ApprovalStatus status : values()) {
            if (status.mName.equals(name)) return status;
        }
        return null;
    }

    /**
     * Labels of every state in declaration order: All, Pending, Forwarded, Approved, Rejected.
     */
    public static List<String> getDisplayList() {
        List<ApprovalStatus> all = new ArrayList<>();
        for (ApprovalStatus status : values()) all.add(status);
        return getDisplayList(all);
    }

    public static List<String> getDisplayList(List<ApprovalStatus> statuses) {
        List<String> list = new ArrayList<>();
        if (statuses != null) for (ApprovalStatus status : statuses) list.add(status.mDisplayName);
        return list;
    }

    /**
     * Like getDisplayList(List), but yields server names. A null list gives an empty list.
     */
    public static List<String> getNameList(List<ApprovalStatus> statuses) {
        List<String> list = new ArrayList<>();
        if (statuses != null) for (ApprovalStatus status : statuses) list.add(status.mName);
        return list;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
