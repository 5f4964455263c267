/*
 * Holds a latitude and longitude under the keys Latitude and Longitude; there are only setters, so
 * the values are read back only by reflection, as Gson serialization does.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceLocationUpdateReqDTO implements Serializable {
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
