/*
 * Holds the "content" array as VisitStatusDTO items. It is read-only, filled by Gson, and null
 * when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VisitStatusDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitStatusListResponseData {
    @SerializedName("content")
    private List<VisitStatusDTO> content;

    public List<VisitStatusDTO> getContent() {
        return content;
    }
}
