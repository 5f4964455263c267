/*
 * Read-only envelope. Gson fills data from "Data" by reflection, since no setter exists, and
 * leaves it null when the key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class TourAllowanceClaimListResponse extends BaseResponse {
    @SerializedName("Data")
    private TourAllowanceClaimListResponseData data;

    public TourAllowanceClaimListResponseData getData() {
        return data;
    }
}
