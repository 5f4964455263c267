/*
 * Plain holder for one field of a visit type: every field starts null and has only a getter and a
 * setter, with no checks.
 */
package app.viewmodel;

/** A visit type's field (VisitTypeFieldMapper). */
public class VisitTypeFieldViewModel {
    private Long id;
    private String name;
    /**
     * Boxed, so an unset value is null rather than false; unboxing null throws.
     */
    private Boolean required;
    private String dataType;
    /**
     * Boxed and possibly null, so sorting by it must handle a missing value.
     */
    private Integer sequence;
    private Long visitTypeId;

    public VisitTypeFieldViewModel() {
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

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Long getVisitTypeId() {
        return visitTypeId;
    }

    public void setVisitTypeId(Long visitTypeId) {
        this.visitTypeId = visitTypeId;
    }
}
