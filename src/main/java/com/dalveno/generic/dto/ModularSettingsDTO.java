package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ModularSettingsDTO extends ApproveDTO {
    /**
     * A model.AppSetting name and its value; kept as they come for PreferenceUtil.
     */
    @SerializedName("Name")
    private String name;
    @SerializedName("Value")
    private String value;
}
