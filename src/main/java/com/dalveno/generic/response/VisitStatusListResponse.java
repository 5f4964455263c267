/*
 * Read-only envelope. Gson writes data from "Data" directly and leaves it null if the key is
 * missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class VisitStatusListResponse extends BaseResponse {
    @SerializedName("Data")
    private VisitStatusListResponseData data;

    public VisitStatusListResponseData getData() {
        return data;
    }
}
