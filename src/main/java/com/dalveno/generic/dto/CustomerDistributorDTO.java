/*
 * Link record wrapping one DistributorDTO; CustomerDTO.CustomerDistributorList holds these, each
 * with its own Id and approval flags.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class CustomerDistributorDTO extends ApproveDTO {
    @SerializedName("Distributor")
    private DistributorDTO distributor;

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }
}
