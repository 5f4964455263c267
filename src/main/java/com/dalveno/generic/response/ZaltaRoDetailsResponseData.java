/*
 * Holds one ZaltaRoDTO from the "ZaltaRo" key. Gson fills it directly, and it is null when the key
 * is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ZaltaRoDTO;
import com.google.gson.annotations.SerializedName;

public class ZaltaRoDetailsResponseData {
    @SerializedName("ZaltaRo")
    private ZaltaRoDTO zaltaRo;

    public ZaltaRoDTO getZaltaRo() {
        return zaltaRo;
    }
}
