/*
 * Adds the customer, the dealer and the detail lines to the shared order header. The lines reuse
 * OrderDetailsBaseDTO under their own JSON key, and none of these fields has a setter.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RetailerToDealerOrderDTO extends OrderBaseDTO {
    @SerializedName("Customer")
    private CustomerDTO customer;
    @SerializedName("Dealer")
    private DealerDTO dealer;
    @SerializedName("RetailerToDealerOrderDetailList")
    private List<OrderDetailsBaseDTO> retailerToDealerOrderDetailList;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public List<OrderDetailsBaseDTO> getRetailerToDealerOrderDetailList() {
        return retailerToDealerOrderDetailList;
    }
}
