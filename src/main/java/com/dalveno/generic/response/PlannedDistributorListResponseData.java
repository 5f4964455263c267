/*
 * Payload under "Data" in PlannedDistributorListResponse: Gson reads the JSON key "Info" into a
 * single TourPlannedDistributorInfoDTO, which stays null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourPlannedDistributorInfoDTO;
import com.google.gson.annotations.SerializedName;

public class PlannedDistributorListResponseData {
    @SerializedName("Info")
    private TourPlannedDistributorInfoDTO info;

    public TourPlannedDistributorInfoDTO getInfo() {
        return info;
    }

    public void setInfo(TourPlannedDistributorInfoDTO info) {
        this.info = info;
    }
}
