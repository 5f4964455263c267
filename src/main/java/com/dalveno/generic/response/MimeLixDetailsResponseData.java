/*
 * Binds the "MimeLix" key to one MimeLixDTO; MimeLixListResponseData uses the same DTO for its
 * list items.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MimeLixDTO;
import com.google.gson.annotations.SerializedName;

public class MimeLixDetailsResponseData {
    @SerializedName("MimeLix")
    private MimeLixDTO mimeLix;

    public MimeLixDTO getMimeLix() {
        return mimeLix;
    }

    public void setMimeLix(MimeLixDTO mimeLix) {
        this.mimeLix = mimeLix;
    }
}
