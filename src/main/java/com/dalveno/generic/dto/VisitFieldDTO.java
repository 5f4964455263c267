/*
 * Holds one filled-in field of a visit: the VisitTypeFieldDTO it answers, a description, the
 * entered value as text and a file name, plus the fields from ApproveDTO. Gson uses the
 * capitalized keys.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Id",
        "Active",
        "Deleted",
        "CreatedAt",
        "CreatedBy",
        "UpdatedAt",
        "UpdatedBy",
        "LastTimestamp"
})
public class VisitFieldDTO extends ApproveDTO {
    @SerializedName("Field")
    private VisitTypeFieldDTO field;
    @SerializedName("FieldDescription")
    private String fieldDescription;
    // Has no @SerializedName, so under default naming Gson reads and writes it as fileName rather
    // than with a capitalized key.
    private String fileName;
    // Every answer is kept as a String whatever the field's kind, and converting it to a number or
    // date is left to the caller.
    @SerializedName("Value")
    private String value;

    public VisitTypeFieldDTO getField() {
        return field;
    }

    public String getFieldDescription() {
        return fieldDescription;
    }

    public String getFileName() {
        return fileName;
    }

    public String getValue() {
        return value;
    }

    public void setField(VisitTypeFieldDTO field) {
        this.field = field;
    }

    public void setFieldDescription(String fieldDescription) {
        this.fieldDescription = fieldDescription;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
