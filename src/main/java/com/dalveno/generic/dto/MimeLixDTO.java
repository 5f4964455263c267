/*
 * Holds a record that Gson fills with an approval flag, a creation-time string and links to the
 * distributor, project, retailer and user involved. It has getters only.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class MimeLixDTO extends ApproveDTO {
    /**
     * This is a boxed Boolean, so it is null when the JSON has no Approved key or a null value.
     * Unboxing it then throws NullPointerException.
     */
    @SerializedName("Approved")
    private Boolean approved;
    @SerializedName("CreatedAt")
    private String createdAt;
    @SerializedName("Distributor")
    private DistributorDTO distributor;
    @SerializedName("Project")
    private ProjectDTO project;
    /**
     * The Retailer key maps to a CustomerDTO, so a retailer has the same shape as a customer
     * record.
     */
    @SerializedName("Retailer")
    private CustomerDTO retailer;
    @SerializedName("User")
    private UserDTO user;

    public Boolean getApproved() {
        return approved;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public CustomerDTO getRetailer() {
        return retailer;
    }

    public UserDTO getUser() {
        return user;
    }
}
