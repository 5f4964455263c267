package app.data;

import com.dalveno.generic.response.BaseAddResponse;

/**
 * What SavedOrderSubmitTask reports: the server's reply and the summary of the order it sent.
 */
public class SavedOrderSubmission {
    private BaseAddResponse response;
    private OrderSummary orderSummary;

    public BaseAddResponse getResponse() {
        return response;
    }

    public void setResponse(BaseAddResponse response) {
        this.response = response;
    }

    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(OrderSummary orderSummary) {
        this.orderSummary = orderSummary;
    }
}
