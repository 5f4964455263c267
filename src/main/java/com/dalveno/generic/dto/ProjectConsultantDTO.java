package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/** A project (site) consultant, as projectConsultant/list gives it. */
public class ProjectConsultantDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
