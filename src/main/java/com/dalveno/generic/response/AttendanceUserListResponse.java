/*
 * Read-only response model that reads its JSON "Data" object into UserListResponseData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class AttendanceUserListResponse extends BaseResponse {
    @SerializedName("Data")
    private UserListResponseData data;

    public UserListResponseData getData() {
        return data;
    }
}
