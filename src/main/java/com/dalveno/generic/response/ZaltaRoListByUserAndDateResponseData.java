/*
 * Holds the "content" array as ZaltaRoDetailDTO items, not the ZaltaRoDTO that
 * ZaltaRoDetailsResponseData holds. The list is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ZaltaRoListByUserAndDateResponseData {
    @SerializedName("content")
    private List<ZaltaRoDetailDTO> content;

    public List<ZaltaRoDetailDTO> getContent() {
        return content;
    }

    public void setContent(List<ZaltaRoDetailDTO> content) {
        this.content = content;
    }
}
