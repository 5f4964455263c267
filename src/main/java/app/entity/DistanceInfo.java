package app.entity;

/**
 * The distance limit of one site visit type (a kept visit type for projects): how far from the
 * site, in metres, a visit of that type may start. Null or 0 sets no limit.
 */
public class DistanceInfo {
    private final Double distance;

    public DistanceInfo(Double distance) {
        this.distance = distance;
    }

    public Double getDistance() {
        return distance;
    }
}
