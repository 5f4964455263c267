/*
 * Exposes the "content" array as NoticeBoardDTO items. With no setter, only deserialization can
 * fill it.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.NoticeBoardDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeBoardListResponseData {
    @SerializedName("content")
    private List<NoticeBoardDTO> content;

    public List<NoticeBoardDTO> getContent() {
        return content;
    }
}
