package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.response.RetailerToDealerOrderDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerOrderDetailsResponseData;
import com.dalveno.padma.R;

import qa.b_2;
import qa.r_2;
import qa.s_2;

/**
 * Task class for Order Details
 */
public class OrderDetailsTask extends createTextView.ApiTask {

    /**
     * Results from this task carry this id, taken from the hash of the fully qualified class name.
     */
    public static Integer requestId = OrderDetailsTask.class.getName().hashCode();

    public OrderDetailsTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * The listener receives the order DTO itself, not the response. A missing data object or order
     * is shown as an error and reported as an ErrorResponse.
     */
    private void handleOrderDetailsResponse(RetailerToDealerOrderDetailsResponse body) {
        try {
            validateResponse(body);
            RetailerToDealerOrderDetailsResponseData data = body.getData();
            if (data == null)
                throw new createEditField.MissingDataException(name, "Data");
            RetailerToDealerOrderDTO dto = data.getRetailerToDealerOrder();
            if (dto == null)
                throw new createEditField.MissingDataException(name, "Details");
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(dto, requestId));
            }
        } catch (Exception ex) {
            Utils.DialogUtils.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
            }
        }
    }

    /**
     * The id is passed to getDetails as given.
     */
    public void fetchOrderDetails(Long id) {
        s_2 client = ApiServiceProvider.getClient(context);
        b_2<RetailerToDealerOrderDetailsResponse> call = client
                .b(OrderService.class).getDetails(id);
        showProgress();
        trackCall(call);
        // Progress is hidden before either result is handled. A failed call reports an
        // ErrorResponse without a dialog.
        call.N(new createTextView.ApiCallback<RetailerToDealerOrderDetailsResponse>(context) {
            @Override
            public void onSuccess(r_2<RetailerToDealerOrderDetailsResponse> data) {
                hideProgress();
                handleOrderDetailsResponse(data.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
                }
            }
        });
    }
}
