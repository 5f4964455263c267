/*
 * Read-only envelope. Gson writes data from "Data" directly, since no setter exists, and leaves it
 * null if absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class TransportModeListResponse extends BaseResponse {
    @SerializedName("Data")
    private TransportModeListResponseData data;

    public TransportModeListResponseData getData() {
        return data;
    }
}
