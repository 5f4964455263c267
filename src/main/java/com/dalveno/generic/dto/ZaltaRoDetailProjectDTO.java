/*
 * Gson model that adds one settable ProjectDTO, under the JSON key "Project", to ApproveDTO's
 * fields.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ZaltaRoDetailProjectDTO extends ApproveDTO {
    @SerializedName("Project")
    private ProjectDTO project;

    public ProjectDTO getProject() {
        return project;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }
}
