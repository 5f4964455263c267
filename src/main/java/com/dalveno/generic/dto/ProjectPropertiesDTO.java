/*
 * Maps only the JSON Name key; each ProjectPropertiesValueDTO points back to one of these.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/** A site property (e.g. "Floors"). */
public class ProjectPropertiesDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
