package model;

/** Whom a visit is made to; getName() is the value kept in VisitDTO/EngagementDTO.visitFor and the VISIT_FOR extra. */
public enum VisitFor {
    VISIT_FOR_DISTRIBUTOR("DISTRIBUTOR"),
    VISIT_FOR_CUSTOMER("CUSTOMER"),
    VISIT_FOR_PROJECT("PROJECT");

    private final String mName;

    VisitFor(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
