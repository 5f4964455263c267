/*
 * Holds the "content" array as VisitTypeDTO items in the order sent. The list is null rather than
 * empty if the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitTypeDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VisitTypeListResponseData {
    @SerializedName("content")
    private List<VisitTypeDTO> content;

    public List<VisitTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<VisitTypeDTO> content) {
        this.content = content;
    }
}
