/*
 * Holds an organization record with its name and the Android app's download URL, current version
 * and minimum version, all strings read from JSON.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class OrganizationDTO extends ApproveDTO {
    @SerializedName("AndroidAppUrl")
    private String androidAppUrl;
    /**
     * Versions are plain strings. Comparing them as strings would put "1.10" before "1.9", so
     * ordering them needs them parsed into numbers.
     */
    @SerializedName("AndroidAppVersion")
    private String androidAppVersion;
    @SerializedName("MinimumAndroidAppVersion")
    private String minimumAndroidAppVersion;

    public String getAndroidAppUrl() {
        return androidAppUrl;
    }

    public String getAndroidAppVersion() {
        return androidAppVersion;
    }

    public String getMinimumAndroidAppVersion() {
        return minimumAndroidAppVersion;
    }

    /**
     * This fully qualified annotation is the same as the imported one and maps the Name key.
     */
    @com.google.gson.annotations.SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
