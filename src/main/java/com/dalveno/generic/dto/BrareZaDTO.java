/*
 * Links a ProjectDTO to an expected date and to the user who created it, on top of the ApproveDTO
 * flags. Both dates stay plain strings, and nothing here parses or formats them.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class BrareZaDTO extends ApproveDTO {
    @SerializedName("Project")
    private ProjectDTO project;
    @SerializedName("ExpectedDate")
    private String expectedDate;
    /**
     * CreatedAt and CreatedBy have no setters, so only deserialization or reflection fills them.
     */
    @SerializedName("CreatedAt")
    private String createdAt;
    @SerializedName("CreatedBy")
    private UserDTO createdBy;

    public ProjectDTO getProject() {
        return project;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public UserDTO getCreatedBy() {
        return createdBy;
    }
}
