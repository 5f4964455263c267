/*
 * Gson model of one tracked position: when it was taken, as text, plus the market name, a
 * SolnoToDTO, an event label, and latitude and longitude as boxed doubles. Time, event and
 * coordinates have setters, so a position can be filled in on the device. The market name and
 * SolnoTo are only read. TrackingLocationListDTO wraps a list of these.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class TrackingLocationDTO extends ApproveDTO {
    @SerializedName("LocationTime")
    private String locationTime;
    @SerializedName("MarketName")
    private String marketName;
    @SerializedName("SolnoTo")
    private SolnoToDTO solnoTo;
    @SerializedName("Event")
    private String event;

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getMarketName() {
        return marketName;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Declared below the methods; Gson still maps it by its key, whatever its place in the class.
     */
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
