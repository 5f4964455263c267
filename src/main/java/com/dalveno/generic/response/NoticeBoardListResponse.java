/*
 * Read-only envelope; Gson parses the reply's "Data" object into NoticeBoardListResponseData.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class NoticeBoardListResponse extends BaseResponse {
    @SerializedName("Data")
    private NoticeBoardListResponseData data;

    public NoticeBoardListResponseData getData() {
        return data;
    }
}
