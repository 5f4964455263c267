/*
 * Envelope for user lists. Gson decodes "Data" into UserListResponseData, the same payload class
 * ZaltaRoUserListResponse reuses.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class UserListResponse extends BaseResponse {
    @SerializedName("Data")
    private UserListResponseData data;

    public UserListResponseData getData() {
        return data;
    }

    public void setData(UserListResponseData data) {
        this.data = data;
    }
}
