package app.model.productGroup;

import java.io.Serializable;

/**
 * A retailer-to-dealer order kept on the device before it is saved; its number is named in save
 * errors.
 */
public class OrderSummary implements Serializable {
    private long orderNumber;

    public long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(long orderNumber) {
        this.orderNumber = orderNumber;
    }
}
