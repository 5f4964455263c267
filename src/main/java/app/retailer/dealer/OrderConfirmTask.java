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
 * Task class for Order Confirm
 */
public class OrderConfirmTask extends createTextView.ApiTask {
    /**
     * Results from this task carry this id, taken from the hash of the fully qualified class name.
     */
    public static Integer requestId = OrderConfirmTask.class.getName().hashCode();

    public OrderConfirmTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Here MissingDataException gets only a label, without the task name the other tasks pass.
     */
    private void handleConfirmResponse(RetailerToDealerOrderDetailsResponse body) {
        try {
            validateResponse(body);
            RetailerToDealerOrderDetailsResponseData data = body.getData();
            if (data == null) throw new createEditField.MissingDataException("Data");
            // The listener gets the order returned in the response, not the DTO that was sent.
            RetailerToDealerOrderDTO dto = data.getRetailerToDealerOrder();
            if (dto == null) throw new createEditField.MissingDataException("Dealer Order");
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

    public void confirmOrder(RetailerToDealerOrderDTO dto) {
        // A null order sends nothing, and the listener is never called.
        if (dto == null) {
            return;
        }
        s_2 client = ApiServiceProvider.getClient(context);
        b_2<RetailerToDealerOrderDetailsResponse> call = client
                .b(OrderService.class).confirm(dto);
        showProgress();
        trackCall(call);
        // Progress is hidden before either result is handled. A failed call reports an
        // ErrorResponse without a dialog.
        call.N(new createTextView.ApiCallback<RetailerToDealerOrderDetailsResponse>(context) {
            @Override
            public void onSuccess(r_2<RetailerToDealerOrderDetailsResponse> data) {
                hideProgress();
                handleConfirmResponse(data.a());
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
