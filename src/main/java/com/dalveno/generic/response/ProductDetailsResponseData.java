/*
 * Binds the "Product" key to one ProductDTO, the same type the product advice list data classes
 * use for their rows.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductDTO;
import com.google.gson.annotations.SerializedName;

public class ProductDetailsResponseData {
    @SerializedName("Product")
    private ProductDTO product;

    public ProductDTO getProduct() {
        return product;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }
}
