/*
 * Response envelope whose "Data" object Gson decodes into
 * ProductSerialInfoDistributorMainStockListResponseData. If the key is absent or JSON null,
 * getData returns null, so callers must check it.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductSerialInfoDistributorMainStockListResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductSerialInfoDistributorMainStockListResponseData data;

    public ProductSerialInfoDistributorMainStockListResponseData getData() {
        return data;
    }

    public void setData(ProductSerialInfoDistributorMainStockListResponseData data) {
        this.data = data;
    }
}
