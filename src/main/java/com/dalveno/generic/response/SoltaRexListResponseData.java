/*
 * Holds the "content" array as SoltaRexDTO items in server order. The list stays null if the key
 * is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.SoltaRexDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SoltaRexListResponseData {
    @SerializedName("content")
    private List<SoltaRexDTO> content;

    public List<SoltaRexDTO> getContent() {
        return content;
    }

    public void setContent(List<SoltaRexDTO> content) {
        this.content = content;
    }
}
