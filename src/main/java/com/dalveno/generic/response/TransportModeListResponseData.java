/*
 * Holds the "content" array as TransportModeDTO items. With only a getter, Gson writes the field
 * directly, and the list is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TransportModeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransportModeListResponseData {
    @SerializedName("content")
    private List<TransportModeDTO> content;

    public List<TransportModeDTO> getContent() {
        return content;
    }
}
