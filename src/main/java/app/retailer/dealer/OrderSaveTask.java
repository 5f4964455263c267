/*
 * Saves a retailer-to-dealer order through the order service and, once the server returns a new
 * id, hands the listener an OrderSaveResult pairing the response with the order summary in use.
 * saveOrderWithFilter stores that summary and then calls saveOrder, which sends the request behind
 * a progress indicator. When a summary is stored, both failure paths add the summary's order
 * number to the error dialog's message.
 */
package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.model.productGroup.OrderSaveResult;
import app.model.productGroup.OrderSummary;
import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Locale;

/**
 * Task class to save an order
 */
public class OrderSaveTask extends app.base.BasePresenter {

    public static Integer requestId = OrderSaveTask.class.getName().hashCode();
    /**
     * Set only by saveOrderWithFilter and never cleared, so a later plain saveOrder call still
     * uses the last summary; it is read when the callback runs, not when the call starts.
     */
    private OrderSummary orderSummary;

    public OrderSaveTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    private void handleSaveResponse(BaseAddResponse body) {
        try {
            checkResponse(body);
            BaseAddResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(resources, "Data");
            // A save counts as done only when the server returns the new record's id.
            if (data.getId() == null) throw new app.exception.MissingDataException(resources, "Details");
            if (listener != null) {
                // The result is built only when a listener exists, bundling the raw response with
                // the stored summary, which may be null after a plain saveOrder.
                OrderSaveResult orderSaveResult = new OrderSaveResult();
                orderSaveResult.setResponse(body);
                orderSaveResult.setOrder(orderSummary);
                listener.onResult(new app.base.ApiResponse(orderSaveResult, requestId));
            }
        } catch (Exception e) {
            // With a summary, the message is the exception text, the validation string and the
            // order number: "Missing data", that string and 42 give "Missing data <string>: 42";
            // Locale.US fixes the digit format.
            String msg = orderSummary != null ?
                    String.format(Locale.US, "%s %s: %d", e.getMessage(),
                            context.getString(R.string.order_validation_for_saved_order),
                            orderSummary.getOrderNumber()) : e.getMessage();
            app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, msg);
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
            }
        }
    }

    public void saveOrder(RetailerToDealerOrderDTO dto) {
        // A null DTO returns without sending anything or calling the listener.
        if (dto == null) {
            return;
        }
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<BaseAddResponse> call = client
                .create(OrderService.class).save(dto);
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> data) {
                hideProgress();
                handleSaveResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // Unlike the other tasks, a transport failure here also shows a dialog, built the
                // same way from the throwable's message.
                String msg = orderSummary != null ?
                        String.format(Locale.US, "%s %s: %d", t.getMessage(),
                                context.getString(R.string.order_validation_for_saved_order),
                                orderSummary.getOrderNumber()) : t.getMessage();
                app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, msg);
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }

    /**
     * Use this instead of saveOrder when the error message and the result need the order summary.
     */
    public void saveOrderWithFilter(RetailerToDealerOrderDTO dto, OrderSummary orderSummary) {
        this.orderSummary = orderSummary;
        saveOrder(dto);
    }
}
