package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ProjectValueDTO extends ApproveDTO {
    @SerializedName("ProjectPropertiesValue")
    private String projectPropertiesValue;

    public String getProjectPropertiesValue() {
        return projectPropertiesValue;
    }
}
