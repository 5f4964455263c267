/*
 * Sends a retailer-to-dealer order to the order service's confirm endpoint and returns the
 * confirmed order DTO from the reply. confirmOrder ignores a null DTO, otherwise enqueues the call
 * behind a progress indicator. handleConfirmResponse unwraps the data and the order in turn; any
 * missing part or exception becomes an error dialog plus an ErrorResponse, all tagged with
 * requestId.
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
 * Task class for Order Confirm
 */
public class OrderConfirmTask extends app.base.BasePresenter {
    /**
     * Lets the listener match results to this task; it is the class name's String hash.
     */
    public static Integer requestId = OrderConfirmTask.class.getName().hashCode();

    public OrderConfirmTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * On success the listener receives the order DTO taken from the reply, not the DTO that was
     * sent.
     */
    private void handleConfirmResponse(RetailerToDealerOrderDetailsResponse body) {
        try {
            checkResponse(body);
            RetailerToDealerOrderDetailsResponseData data = body.getData();
            // These exceptions are built from a label alone, with no context or resources
            // argument.
            if (data == null) throw new app.exception.MissingDataException("Data");
            RetailerToDealerOrderDTO dto = data.getRetailerToDealerOrder();
            if (dto == null) throw new app.exception.MissingDataException("Dealer Order");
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

    public void confirmOrder(RetailerToDealerOrderDTO dto) {
        // Null input returns silently, with no request and no callback to the listener.
        if (dto == null) {
            return;
        }
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<RetailerToDealerOrderDetailsResponse> call = client
                .create(OrderService.class).confirm(dto);
        // Progress is shown before the asynchronous call and hidden first in both callback
        // branches.
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<RetailerToDealerOrderDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerOrderDetailsResponse> data) {
                hideProgress();
                handleConfirmResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure reports an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }
}
