/*
 * Maps the "Data" key of this BrareZa list envelope to BrareZaListResponseData, with both a getter
 * and a setter.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BrareZaListResponse extends BaseResponse {
    @SerializedName("Data")
    private BrareZaListResponseData data;

    public BrareZaListResponseData getData() {
        return data;
    }

    public void setData(BrareZaListResponseData data) {
        this.data = data;
    }
}
