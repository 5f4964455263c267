/*
 * Three read-only Boolean flags parsed from Today, Planned and Visited. Each stays null when its
 * key is absent; unboxing a null flag throws NullPointerException, whereas Boolean.TRUE.equals
 * treats it as false.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** Badges of a customer in the list: visited today, planned, visited. */
public class CustomerInfoDTO implements Serializable {
    @SerializedName("Today")
    private Boolean today;
    @SerializedName("Planned")
    private Boolean planned;
    @SerializedName("Visited")
    private Boolean visited;

    public Boolean getToday() {
        return today;
    }

    public Boolean getPlanned() {
        return planned;
    }

    public Boolean getVisited() {
        return visited;
    }
}
