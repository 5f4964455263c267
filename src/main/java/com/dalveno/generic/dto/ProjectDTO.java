package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ProjectDTO extends ApproveDTO {
    @SerializedName("Address")
    private String address;
    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
