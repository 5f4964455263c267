package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/** A visit's outcome status (the VisitStatus of a VisitDTO). */
public class VisitStatusDTO extends BaseEntityDTO {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
