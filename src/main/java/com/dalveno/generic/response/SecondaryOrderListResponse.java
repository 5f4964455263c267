/*
 * Envelope for secondary orders that declares its payload as the nested Data class instead of a
 * separate file. With no setters, both data and content are filled by Gson writing the fields
 * directly.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecondaryOrderListResponse extends BaseResponse {
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("content")
        private List<SecondaryOrderDTO> content;

        public List<SecondaryOrderDTO> getContent() {
            return content;
        }
    }
}
