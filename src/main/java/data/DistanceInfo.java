package data;

/** A visit type (purpose) of the kept visit_type table, as the visit screen lists it. */
public class DistanceInfo {

    private Long id;
    private String name;
    private String code;
    private String description;
    private Integer sequence;
    private String status;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The same visit type when the ids match (the screen keys its chosen fields by type). */
    @Override
    public boolean equals(Object o) {
        return o instanceof DistanceInfo && java.util.Objects.equals(id, ((DistanceInfo) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }

}
