/*
 * Gson model that adds one settable name, read from the JSON key "Name", to ApproveDTO.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class SoltaRexDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
