/*
 * Adds the Deleted and IsApproved flags to the Id from BaseEntityDTO, so every subclass maps all
 * three JSON keys under these exact names.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;

public class ApproveDTO extends BaseEntityDTO {
    /**
     * Boxed, so a key missing from the JSON leaves null here; unboxing that null into a boolean
     * throws NullPointerException.
     */
    @SerializedName("Deleted")
    private Boolean deleted;
    @SerializedName("IsApproved")
    private Boolean isApproved;

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }
}
