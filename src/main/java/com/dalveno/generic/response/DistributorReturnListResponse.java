/*
 * Parses the reply's "Data" object into DalleVikListResponseData and exposes it read-only through
 * getData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class DistributorReturnListResponse extends BaseResponse {
    @SerializedName("Data")
    private DalleVikListResponseData data;

    public DalleVikListResponseData getData() {
        return data;
    }
}
