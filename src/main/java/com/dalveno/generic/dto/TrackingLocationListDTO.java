/*
 * Serializable wrapper that puts a list of TrackingLocationDTO under the JSON key
 * "TrackingLocationList"; the list can only be set, not read back.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class TrackingLocationListDTO implements Serializable {
    @SerializedName("TrackingLocationList")
    private List<TrackingLocationDTO> trackingLocationList;

    public void setTrackingLocationList(List<TrackingLocationDTO> trackingLocationList) {
        this.trackingLocationList = trackingLocationList;
    }
}
