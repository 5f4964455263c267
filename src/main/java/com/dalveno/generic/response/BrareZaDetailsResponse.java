/*
 * Maps the "Data" key to BrareZaDetailsResponseData; the getter and setter let Gson parse the
 * envelope or code assemble it by hand.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BrareZaDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private BrareZaDetailsResponseData data;

    public BrareZaDetailsResponseData getData() {
        return data;
    }

    public void setData(BrareZaDetailsResponseData data) {
        this.data = data;
    }
}
