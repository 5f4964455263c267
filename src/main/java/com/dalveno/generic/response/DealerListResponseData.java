/*
 * Carries DealerDTO items from the "content" array; only a getter exists, so Gson fills the field
 * by reflection.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerListResponseData {
    @SerializedName("content")
    private List<DealerDTO> content;

    public List<DealerDTO> getContent() {
        return content;
    }
}
