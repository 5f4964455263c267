/*
 * Holds list statistics read from JSON: an element count under the lower-case key "totalElements",
 * a total amount, and counts of synced and not synced items. All four are boxed and settable, so
 * each is null when its key is absent. The class does not tie the synced and not synced counts to
 * the total.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BaseListStatResponseData {
    @SerializedName("totalElements")
    private Long totalElements;
    @SerializedName("TotalAmount")
    private Double totalAmount;
    @SerializedName("SyncedCount")
    private Long syncedCount;
    @SerializedName("NotSyncedCount")
    private Long notSyncedCount;

    public Long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(Long totalElements) {
        this.totalElements = totalElements;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getSyncedCount() {
        return syncedCount;
    }

    public void setSyncedCount(Long syncedCount) {
        this.syncedCount = syncedCount;
    }

    public Long getNotSyncedCount() {
        return notSyncedCount;
    }

    public void setNotSyncedCount(Long notSyncedCount) {
        this.notSyncedCount = notSyncedCount;
    }
}
