package app.data;

import java.io.Serializable;

/**
 * A dealer order kept on the device before it is sent; its item count is named in save errors.
 */
public class OrderSummary implements Serializable {
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
