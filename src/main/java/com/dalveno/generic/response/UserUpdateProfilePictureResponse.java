/*
 * Envelope whose "Data" object Gson decodes into UserUpdateProfilePictureResponseData, which
 * carries a single image URL string. Data is null if the key is absent.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class UserUpdateProfilePictureResponse extends BaseResponse {
    @SerializedName("Data")
    private UserUpdateProfilePictureResponseData data;

    public UserUpdateProfilePictureResponseData getData() {
        return data;
    }

    public void setData(UserUpdateProfilePictureResponseData data) {
        this.data = data;
    }
}
