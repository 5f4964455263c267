/*
 * Holds a value's text and the property it belongs to, neither with a setter. ProjectValueDTO
 * links a project to one of these values.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/** One value of a site property (e.g. "12" of "Floors"). */
public class ProjectPropertiesValueDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;
    /**
     * A nested property object; it is null if the JSON leaves it out.
     */
    @SerializedName("ProjectProperties")
    private ProjectPropertiesDTO projectProperties;

    public String getName() {
        return name;
    }

    public ProjectPropertiesDTO getProjectProperties() {
        return projectProperties;
    }
}
