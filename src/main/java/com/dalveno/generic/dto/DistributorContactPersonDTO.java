/*
 * A contact person with a name, a mobile number and an email, each readable and writable, plus the
 * ApproveDTO flags. DistributorDTO.ContactPersonList holds these, and nothing here checks the
 * email or mobile format.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class DistributorContactPersonDTO extends ApproveDTO {
    @SerializedName("Email")
    private String email;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Name")
    private String name;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
