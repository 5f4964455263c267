/*
 * Links a project to one property value through a single field with no setter; the property itself
 * is reached through that value.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ProjectValueDTO extends ApproveDTO {
    @SerializedName("ProjectPropertiesValue")
    private ProjectPropertiesValueDTO projectPropertiesValue;

    public ProjectPropertiesValueDTO getProjectPropertiesValue() {
        return projectPropertiesValue;
    }
}
