/*
 * Read-only envelope; Gson maps the "Data" object onto OrderProductSummaryListResponseData through
 * the field directly.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class OrderProductSummaryListResponse extends BaseResponse {
    @SerializedName("Data")
    private OrderProductSummaryListResponseData data;

    public OrderProductSummaryListResponseData getData() {
        return data;
    }
}
