package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import qa.b_2;
import qa.r_2;
import qa.s_2;

/**
 * Task class for order status
 */
public class OrderStatusTask extends createTextView.ApiTask {

    /**
     * Results from this task carry this id, taken from the hash of the fully qualified class name.
     */
    public static Integer requestId = OrderStatusTask.class.getName().hashCode();

    public OrderStatusTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Only the presence of data is checked, and no id is required. The listener gets the whole
     * response body.
     */
    private void handleAddResponse(BaseAddResponse body) {
        try {
            validateResponse(body);
            BaseAddResponseData data = body.getData();
            if (data == null) throw new createEditField.MissingDataException(name, "Data");
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(body, requestId));
            }
        } catch (Exception ex) {
            Utils.DialogUtils.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
            }
        }
    }

    /**
     * The id is passed to updateStatus as given.
     */
    public void updateOrderStatus(Long id) {
        s_2 client = ApiServiceProvider.getClient(context);
        b_2<BaseAddResponse> call = client
                .b(OrderService.class).updateStatus(id);
        showProgress();
        trackCall(call);
        // Both callbacks hide progress first. A failed call reports an ErrorResponse without a
        // dialog.
        call.N(new createTextView.ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(r_2<BaseAddResponse> data) {
                hideProgress();
                handleAddResponse(data.a());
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
