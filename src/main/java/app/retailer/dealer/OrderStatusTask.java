/*
 * Asks the order service to update the status of the order with the given id, and passes the whole
 * response body to the listener under requestId. updateOrderStatus sends the call behind a
 * progress indicator. handleAddResponse requires only that the response has data; any exception
 * there becomes an error dialog plus an ErrorResponse.
 */
package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Task class for order status
 */
public class OrderStatusTask extends app.base.BasePresenter {

    /**
     * Tag for this task's results, derived from the class name's String hash.
     */
    public static Integer requestId = OrderStatusTask.class.getName().hashCode();

    public OrderStatusTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Unlike save and submit, a null id in the data is accepted here; only missing data is an
     * error.
     */
    private void handleAddResponse(BaseAddResponse body) {
        try {
            checkResponse(body);
            BaseAddResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(resources, "Data");
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(body, requestId));
            }
        } catch (Exception ex) {
            app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
            }
        }
    }

    public void updateOrderStatus(Long id) {
        // No null check on id; the request is built with whatever is passed.
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<BaseAddResponse> call = client
                .create(OrderService.class).updateStatus(id);
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> data) {
                hideProgress();
                handleAddResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Failure only hides progress and reports an ErrorResponse; no dialog is shown.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }
}
