/*
 * Plain holder for one visit-purpose row: every field starts null and has only a getter and a
 * setter, so nothing is checked or defaulted here.
 */
package app.viewmodel;

/** A visit type as a purpose row (VisitTypeMapper): whom it is for and the farthest distance a visit may start from. */
public class DistanceInfo {
    private Long id;
    private String name;
    /**
     * The three flags are boxed: null means unset, which is not the same as false, and unboxing a
     * null into a boolean throws NullPointerException.
     */
    private Boolean forCustomer;
    private Boolean forDistributor;
    private Boolean forProject;
    /**
     * Also boxed, so a missing limit reads as null; comparing it with a primitive double unboxes
     * it and throws on null.
     */
    private Double maxAllowedDistance;

    public DistanceInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getForCustomer() {
        return forCustomer;
    }

    public void setForCustomer(Boolean forCustomer) {
        this.forCustomer = forCustomer;
    }

    public Boolean getForDistributor() {
        return forDistributor;
    }

    public void setForDistributor(Boolean forDistributor) {
        this.forDistributor = forDistributor;
    }

    public Boolean getForProject() {
        return forProject;
    }

    public void setForProject(Boolean forProject) {
        this.forProject = forProject;
    }

    public Double getMaxAllowedDistance() {
        return maxAllowedDistance;
    }

    public void setMaxAllowedDistance(Double maxAllowedDistance) {
        this.maxAllowedDistance = maxAllowedDistance;
    }
}
