/*
 * Gson model that adds a rank and a SolnoToName to ApproveDTO; only the rank can be set after
 * reading, and UserDTO holds a list of these.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class SolnoToDTO extends ApproveDTO {
    @SerializedName("Rank")
    private Integer rank;
    @SerializedName("SolnoToName")
    private String solnoToName;

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getSolnoToName() {
        return solnoToName;
    }
}
