/*
 * Holds the "content" array as ProjectOwnerTypeDTO items in server order. A missing key leaves the
 * list null, so check it before iterating.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectOwnerTypeDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SiteOwnerTypeListResponseData {
    @SerializedName("content")
    private List<ProjectOwnerTypeDTO> content;

    public List<ProjectOwnerTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectOwnerTypeDTO> content) {
        this.content = content;
    }
}
