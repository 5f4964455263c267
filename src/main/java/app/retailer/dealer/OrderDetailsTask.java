/*
 * Fetches one retailer-to-dealer order by id from the order service and hands the order DTO to the
 * listener under requestId. fetchOrderDetails starts the asynchronous call behind a progress
 * indicator, and handleOrderDetailsResponse checks the response, its data and the order inside it
 * in that order. A failure at any step shows an error dialog and sends an ErrorResponse.
 */
package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.response.RetailerToDealerOrderDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerOrderDetailsResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Task class for Order Details
 */
public class OrderDetailsTask extends app.base.BasePresenter {

    /**
     * Result tag, the String hash of this class's fully qualified name.
     */
    public static Integer requestId = OrderDetailsTask.class.getName().hashCode();

    public OrderDetailsTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception from checkResponse or the null checks is caught, so the listener always gets
     * either the DTO or an ErrorResponse from this method.
     */
    private void handleOrderDetailsResponse(RetailerToDealerOrderDetailsResponse body) {
        try {
            checkResponse(body);
            RetailerToDealerOrderDetailsResponseData data = body.getData();
            if (data == null)
                throw new app.exception.MissingDataException(resources, "Data");
            RetailerToDealerOrderDTO dto = data.getRetailerToDealerOrder();
            if (dto == null)
                throw new app.exception.MissingDataException(resources, "Details");
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(dto, requestId));
            }
        } catch (Exception ex) {
            app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
            }
        }
    }

    public void fetchOrderDetails(Long id) {
        // The id goes to the service unchecked; a null id still builds and sends a call.
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<RetailerToDealerOrderDetailsResponse> call = client
                .create(OrderService.class).getDetails(id);
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<RetailerToDealerOrderDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerOrderDetailsResponse> data) {
                hideProgress();
                handleOrderDetailsResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Failure path: progress hidden and ErrorResponse sent, no dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }
}
