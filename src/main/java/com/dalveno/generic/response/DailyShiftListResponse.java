/*
 * Maps the JSON "Data" object to DailyShiftListResponseData and exposes it through a getter only.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DailyShiftListResponse extends BaseResponse {
    @SerializedName("Data")
    private DailyShiftListResponseData data;

    public DailyShiftListResponseData getData() {
        return data;
    }
}
