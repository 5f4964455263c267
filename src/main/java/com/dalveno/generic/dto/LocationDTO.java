/*
 * Holds a latitude and longitude pair as nullable Doubles. It implements Serializable directly
 * instead of extending a base DTO, so it carries only these two fields.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LocationDTO implements Serializable {
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
