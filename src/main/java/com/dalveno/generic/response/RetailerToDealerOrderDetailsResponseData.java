/*
 * Holds the single order under the "RetailerToDealerOrder" key. It uses the same
 * RetailerToDealerOrderDTO as the order list's content items, and it is null when the key is
 * absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.google.gson.annotations.SerializedName;

public class RetailerToDealerOrderDetailsResponseData {
    @SerializedName("RetailerToDealerOrder")
    private RetailerToDealerOrderDTO retailerToDealerOrder;

    public RetailerToDealerOrderDTO getRetailerToDealerOrder() {
        return retailerToDealerOrder;
    }

    public void setRetailerToDealerOrder(RetailerToDealerOrderDTO retailerToDealerOrder) {
        this.retailerToDealerOrder = retailerToDealerOrder;
    }
}
