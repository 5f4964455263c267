/*
 * Envelope whose "Data" object maps to ProductAdviceListResponseData. setData allows building the
 * envelope in code without JSON.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductAdviceListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductAdviceListResponseData data;

    public ProductAdviceListResponseData getData() {
        return data;
    }

    public void setData(ProductAdviceListResponseData data) {
        this.data = data;
    }
}
