/*
 * Holds the "content" array as TourTypeDTO items in the order sent. The list is null rather than
 * empty when the key is missing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TourTypeDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TourTypeListResponseData {
    @SerializedName("content")
    private List<TourTypeDTO> content;

    public List<TourTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<TourTypeDTO> content) {
        this.content = content;
    }
}
