/*
 * Read-only Gson model of a visit type: its name, the definitions of the fields a visit of this
 * type records, flags for customers, distributors or projects, and a maximum allowed distance.
 * Flags and distance are boxed, so a missing key gives null, not false or 0.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VisitTypeDTO extends ApproveDTO {
    @SerializedName("FieldList")
    private List<VisitTypeFieldDTO> fieldList;
    @SerializedName("ForCustomer")
    private Boolean forCustomer;
    @SerializedName("ForDistributor")
    private Boolean forDistributor;
    @SerializedName("ForProject")
    private Boolean forProject;
    @SerializedName("MaxAllowedDistance")
    private Double maxAllowedDistance;
    @SerializedName("Name")
    private String name;

    public List<VisitTypeFieldDTO> getFieldList() {
        return fieldList;
    }

    public Boolean getForCustomer() {
        return forCustomer;
    }

    public Boolean getForDistributor() {
        return forDistributor;
    }

    public Boolean getForProject() {
        return forProject;
    }

    public Double getMaxAllowedDistance() {
        return maxAllowedDistance;
    }

    public String getName() {
        return name;
    }
}
