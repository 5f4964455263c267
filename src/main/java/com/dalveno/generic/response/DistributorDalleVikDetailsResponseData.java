/*
 * Reads one DalleVikDTO from the "ReturnedProducts" key; it matches
 * CustomerDalleVikDetailsResponseData field for field, so both accept the same JSON, and the field
 * is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DalleVikDTO;
import com.google.gson.annotations.SerializedName;

public class DistributorDalleVikDetailsResponseData {
    @SerializedName("ReturnedProducts")
    private DalleVikDTO returnedProducts;

    public DalleVikDTO getReturnedProducts() {
        return returnedProducts;
    }

    public void setReturnedProducts(DalleVikDTO returnedProducts) {
        this.returnedProducts = returnedProducts;
    }
}
