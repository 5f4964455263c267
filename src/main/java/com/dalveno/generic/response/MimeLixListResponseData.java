/*
 * Holds the "content" array as MimeLixDTO items. setContent keeps the caller's list by reference,
 * so later edits to it show through getContent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MimeLixDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MimeLixListResponseData {
    @SerializedName("content")
    private List<MimeLixDTO> content;

    public List<MimeLixDTO> getContent() {
        return content;
    }

    public void setContent(List<MimeLixDTO> content) {
        this.content = content;
    }
}
