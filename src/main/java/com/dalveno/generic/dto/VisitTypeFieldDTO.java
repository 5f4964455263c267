/*
 * Gson model of one field definition of a visit type: a name, a data type as text, a required flag
 * and a sequence. Name, data type and required can be set, while sequence is only read. Required
 * is boxed, so a missing key leaves it null.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class VisitTypeFieldDTO extends ApproveDTO {
    @SerializedName("DataType")
    private String dataType;
    @SerializedName("Name")
    private String name;
    @SerializedName("Required")
    private Boolean required;
    @SerializedName("Sequence")
    private Integer sequence;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public Integer getSequence() {
        return sequence;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }
}
