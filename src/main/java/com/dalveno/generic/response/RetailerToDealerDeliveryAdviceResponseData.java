/*
 * Holds the single challan found under the "RetailerToDealerDeliveryChallan" key inside "Data". It
 * has the same shape as RetailerToDealerDeliveryDetailsResponseData, so both classes decode the
 * same JSON. The field stays null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.google.gson.annotations.SerializedName;

public class RetailerToDealerDeliveryAdviceResponseData {
    @SerializedName("RetailerToDealerDeliveryChallan")
    private RetailerToDealerDeliveryChallanDTO retailerToDealerDeliveryChallan;

    public RetailerToDealerDeliveryChallanDTO getRetailerToDealerDeliveryChallan() {
        return retailerToDealerDeliveryChallan;
    }

    public void setRetailerToDealerDeliveryChallan(RetailerToDealerDeliveryChallanDTO retailerToDealerDeliveryChallan) {
        this.retailerToDealerDeliveryChallan = retailerToDealerDeliveryChallan;
    }
}
