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
}
