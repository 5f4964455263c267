package model;

import java.util.ArrayList;
import java.util.List;

/** Approval states of visits, distributors, payments...; getName() is the code sent to the server. */
public enum ApprovalStatus {
    ALL("ALL", "All"),
    APPROVED("APPROVED", "Approved"),
    PENDING("PENDING", "Pending"),
    REJECTED("REJECTED", "Rejected"),
    FORWARDED("FORWARDED", "Forwarded");

    private final String mName;
    private final String mDisplayName;

    ApprovalStatus(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public static List<String> getDisplayList() {
        return getDisplayList(java.util.Arrays.asList(values()));
    }

    public static List<String> getDisplayList(List<ApprovalStatus> statuses) {
        List<String> list = new ArrayList<>();
        if (statuses != null) for (ApprovalStatus status : statuses) list.add(status.getDisplayName());
        return list;
    }

    public static List<String> getNameList(List<ApprovalStatus> statuses) {
        List<String> list = new ArrayList<>();
        if (statuses != null) for (ApprovalStatus status : statuses) list.add(status.getName());
        return list;
    }
}
