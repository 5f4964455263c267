/*
 * Reads the lowercase JSON "content" array into BrareZaDocumentTypeDTO items; an absent key leaves
 * the list null rather than empty, so check before iterating.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BrareZaDocumentTypeListResponseData {
    @SerializedName("content")
    private List<BrareZaDocumentTypeDTO> content;

    public List<BrareZaDocumentTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<BrareZaDocumentTypeDTO> content) {
        this.content = content;
    }
}
