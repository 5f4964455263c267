/*
 * Envelope whose "Data" key is bound to ProductAdviceForReturnFromReturnStockListResponseData. The
 * getter and setter pass that object by reference, and a missing key leaves it null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductAdviceForReturnFromReturnStockListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductAdviceForReturnFromReturnStockListResponseData data;

    public ProductAdviceForReturnFromReturnStockListResponseData getData() {
        return data;
    }

    public void setData(ProductAdviceForReturnFromReturnStockListResponseData data) {
        this.data = data;
    }
}
