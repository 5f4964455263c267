/*
 * Envelope whose "Data" object maps to ProductAdviceForReturnFromMainStockListResponseData. It
 * differs from the return-stock variant only in that data type, and getter and setter share the
 * object by reference.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductAdviceForReturnFromMainStockListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductAdviceForReturnFromMainStockListResponseData data;

    public ProductAdviceForReturnFromMainStockListResponseData getData() {
        return data;
    }

    public void setData(ProductAdviceForReturnFromMainStockListResponseData data) {
        this.data = data;
    }
}
