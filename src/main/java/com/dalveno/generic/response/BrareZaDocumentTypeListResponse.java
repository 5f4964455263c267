/*
 * Gson fills this BrareZa document type envelope from the "Data" key; setData lets code build the
 * same shape without parsing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BrareZaDocumentTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private BrareZaDocumentTypeListResponseData data;

    public BrareZaDocumentTypeListResponseData getData() {
        return data;
    }

    public void setData(BrareZaDocumentTypeListResponseData data) {
        this.data = data;
    }
}
