/*
 * Holds one visit type field as the visit screen uses it, plus a link to the owning visit type
 * kept both as an id and as a DistanceInfo.
 */
package data;

/** One field of a kept visit type, as the visit screen renders it (type = the field's data type). */
public class VisitFieldItem {

    /**
     * VisitFieldConverter touches neither key nor options, so neither survives a round trip
     * through VisitTypeFieldDTO.
     */
    private String key;
    private Long fieldId;
    private String name;
    /**
     * Boxed, so null means no value was given; code that unboxes it must check for null first.
     */
    private Boolean required;
    /**
     * Holds the field's data type string exactly as VisitTypeFieldDTO's dataType gives it.
     */
    private String type;
    private String options;
    /**
     * fromDto sets this to visitType's own id, but the two are set separately and nothing keeps
     * them in step afterwards.
     */
    private Long visitTypeId;
    private DistanceInfo visitType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public Long getVisitTypeId() {
        return visitTypeId;
    }

    public void setVisitTypeId(Long visitTypeId) {
        this.visitTypeId = visitTypeId;
    }

    public DistanceInfo getVisitType() {
        return visitType;
    }

    public void setVisitType(DistanceInfo visitType) {
        this.visitType = visitType;
    }


}
