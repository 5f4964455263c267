package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

/** A work shift of the day (attendance is submitted for one). */
public class DailyShiftDTO extends ApproveDTO {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
