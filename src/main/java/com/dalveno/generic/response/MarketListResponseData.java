/*
 * Holds the "content" array as MarketDTO items in the order the JSON lists them. An absent key
 * leaves the list null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MarketListResponseData {
    @SerializedName("content")
    private List<MarketDTO> content;

    public List<MarketDTO> getContent() {
        return content;
    }

    public void setContent(List<MarketDTO> content) {
        this.content = content;
    }
}
