/*
 * Holds the JSON "content" array as BrareZaDTO items; callers should check for null, because Gson
 * does not create an empty list when the key is missing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BrareZaDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BrareZaListResponseData {
    @SerializedName("content")
    private List<BrareZaDTO> content;

    public List<BrareZaDTO> getContent() {
        return content;
    }

    public void setContent(List<BrareZaDTO> content) {
        this.content = content;
    }
}
