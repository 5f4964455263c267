/*
 * Pairs two lists of distributor ids, one for planned distributors and one for follow-ups, which
 * Gson maps under the capitalized keys. With no Jackson annotations and no base class, Jackson by
 * default writes null lists and uses the camel-case names. Nothing stops one id from appearing in
 * both lists.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TourPlannedDistributorInfoDTO {
    @SerializedName("FollowUpDistributorIdList")
    private List<Long> followUpDistributorIdList;
    @SerializedName("PlannedDistributorIdList")
    private List<Long> plannedDistributorIdList;

    public List<Long> getFollowUpDistributorIdList() {
        return followUpDistributorIdList;
    }

    public List<Long> getPlannedDistributorIdList() {
        return plannedDistributorIdList;
    }

    public void setFollowUpDistributorIdList(List<Long> followUpDistributorIdList) {
        this.followUpDistributorIdList = followUpDistributorIdList;
    }

    public void setPlannedDistributorIdList(List<Long> plannedDistributorIdList) {
        this.plannedDistributorIdList = plannedDistributorIdList;
    }
}
