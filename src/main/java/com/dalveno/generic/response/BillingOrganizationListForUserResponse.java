/*
 * Gson reads the JSON "Data" object of this billing organization list envelope into
 * BillingOrganizationListForUserResponseData; it has a getter but no setter.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BillingOrganizationListForUserResponse extends BaseResponse {
    @SerializedName("Data")
    private BillingOrganizationListForUserResponseData data;

    public BillingOrganizationListForUserResponseData getData() {
        return data;
    }
}
