package visit;

/**
 * Holds optional id and date bounds for a visit query. Every field starts null and can be set
 * directly or through the setters.
 */
public class VisitFilterParams {

    public Long    fromId;
    public Long    toId;
    public String  fromDate;
    public String  toDate;

    public Long getToId() {
        return toId;
    }

    public Long getFromId() {
        return fromId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToId(Long toId) {
        this.toId = toId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    // A visit kept offline (an EngagementDao row) travels in the same four fields, as
    // SiteDetailsFragment fills them: fromId = the row id, fromDate = the visit's JSON,
    // toDate = whom it is for (VisitFor name), toId = when it was kept (millis).

    public Long getId() {
        return fromId;
    }

    public void setId(Long id) {
        this.fromId = id;
    }

    public String getJson() {
        return fromDate;
    }

    public void setJson(String json) {
        this.fromDate = json;
    }

    public String getData() {
        return fromDate;
    }

    public String getVisitFor() {
        return toDate;
    }

    public void setVisitFor(String visitFor) {
        this.toDate = visitFor;
    }

    public Long getCreatedAt() {
        return toId;
    }

    public void setCreatedAt(Long createdAt) {
        this.toId = createdAt;
    }

    /** When the visit was kept (millis); the sender turns it into the age of the request. */
    public Long getAge() {
        return toId;
    }
}
