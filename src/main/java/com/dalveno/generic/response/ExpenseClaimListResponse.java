/*
 * Read-only envelope; Gson maps the reply's "Data" object onto ExpenseClaimListResponseData
 * through the field.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ExpenseClaimListResponse extends BaseResponse {
    @SerializedName("Data")
    private ExpenseClaimListResponseData data;

    public ExpenseClaimListResponseData getData() {
        return data;
    }
}
