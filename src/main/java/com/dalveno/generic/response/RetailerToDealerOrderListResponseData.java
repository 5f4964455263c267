/*
 * Holds the "content" array as RetailerToDealerOrderDTO items. An absent key gives null and an
 * empty array gives an empty list, so callers should test both.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RetailerToDealerOrderListResponseData {
    @SerializedName("content")
    private List<RetailerToDealerOrderDTO> content;

    public List<RetailerToDealerOrderDTO> getContent() {
        return content;
    }

    public void setContent(List<RetailerToDealerOrderDTO> content) {
        this.content = content;
    }
}
