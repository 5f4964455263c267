/*
 * Envelope whose "Data" key becomes OrganizationAndroidAppInfoResponseData, which wraps one
 * organization. setData lets code build that envelope directly.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class OrganizationAndroidAppInfoResponse extends BaseResponse {
    @SerializedName("Data")
    private OrganizationAndroidAppInfoResponseData data;

    public OrganizationAndroidAppInfoResponseData getData() {
        return data;
    }

    public void setData(OrganizationAndroidAppInfoResponseData data) {
        this.data = data;
    }
}
