/*
 * Wraps the sales-target page. Gson fills data from the case-sensitive "Data" key, on top of
 * whatever BaseResponse itself carries.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductSalesTargetListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductSalesTargetListResponseData data;

    public ProductSalesTargetListResponseData getData() {
        return data;
    }

    public void setData(ProductSalesTargetListResponseData data) {
        this.data = data;
    }
}
