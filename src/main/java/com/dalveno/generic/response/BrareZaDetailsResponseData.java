/*
 * Holds one BrareZaDTO read from the JSON "BrareZa" key; the field stays null when the response
 * has no such key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BrareZaDTO;
import com.google.gson.annotations.SerializedName;

public class BrareZaDetailsResponseData {
    @SerializedName("BrareZa")
    private BrareZaDTO brareZa;

    public BrareZaDTO getBrareZa() {
        return brareZa;
    }

    public void setBrareZa(BrareZaDTO brareZa) {
        this.brareZa = brareZa;
    }
}
