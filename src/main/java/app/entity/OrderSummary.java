/*
 * Holds one order's summary with its parties, total, creation time and sync flag. The copy
 * constructor copies every field shallowly, so source and copy share the same distributor,
 * customer and dealer objects. The three party objects only have setters.
 */
package app.entity;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;

/** One kept order summary (table retailer_order, see app.dao.RetailerOrderRepository). */
public class OrderSummary {

    private Long orderId;
    private DistributorDTO distributor;
    private CustomerDTO customer;
    private DealerDTO dealer;
    /**
     * Primitive flags, so a new summary starts with both false.
     */
    private boolean primaryOrder;
    private boolean dealerOrder;
    /**
     * Boxed, so an order without a total holds null rather than 0.
     */
    private Double totalAmount;
    private String createdAt;
    /**
     * Boxed, so a new summary starts with null, apart from both true and false.
     */
    private Boolean synced;

    public OrderSummary() {
    }

    /**
     * Copies references, not the DTOs; a change made to a shared DTO shows in both summaries.
     * other must not be null.
     */
    public OrderSummary(OrderSummary other) {
        orderId = other.orderId;
        distributor = other.distributor;
        customer = other.customer;
        dealer = other.dealer;
        primaryOrder = other.primaryOrder;
        dealerOrder = other.dealerOrder;
        totalAmount = other.totalAmount;
        createdAt = other.createdAt;
        synced = other.synced;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }

    public boolean isPrimaryOrder() {
        return primaryOrder;
    }

    public void setPrimaryOrder(boolean primaryOrder) {
        this.primaryOrder = primaryOrder;
    }

    public boolean isDealerOrder() {
        return dealerOrder;
    }

    public void setDealerOrder(boolean dealerOrder) {
        this.dealerOrder = dealerOrder;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }
}
