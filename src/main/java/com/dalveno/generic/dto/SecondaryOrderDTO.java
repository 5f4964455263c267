/*
 * Gson model of an order that adds, to the fields of OrderBaseDTO, a customer and the list of
 * order detail rows found under the "SecondaryOrderDetailList" key; both are read-only.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SecondaryOrderDTO extends OrderBaseDTO {
    @SerializedName("Customer")
    private CustomerDTO customer;
    @SerializedName("SecondaryOrderDetailList")
    private List<OrderDetailsBaseDTO> secondaryOrderDetailList;

    public CustomerDTO getCustomer() {
        return customer;
    }

    public List<OrderDetailsBaseDTO> getSecondaryOrderDetailList() {
        return secondaryOrderDetailList;
    }
}
