package app.model.productGroup;

import com.dalveno.generic.response.BaseAddResponse;

/**
 * What OrderSaveTask reports: the server's reply and the summary of the order it saved.
 */
public class OrderSaveResult {
    private BaseAddResponse response;
    private OrderSummary order;

    public BaseAddResponse getResponse() {
        return response;
    }

    public void setResponse(BaseAddResponse response) {
        this.response = response;
    }

    public OrderSummary getOrder() {
        return order;
    }

    public void setOrder(OrderSummary order) {
        this.order = order;
    }
}
