/*
 * Envelope whose "Data" object becomes ProductDetailsResponseData, which holds one product under
 * the "Product" key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class ProductDetailsResponse extends BaseResponse {
    @SerializedName("Data")
    private ProductDetailsResponseData data;

    public ProductDetailsResponseData getData() {
        return data;
    }

    public void setData(ProductDetailsResponseData data) {
        this.data = data;
    }
}
