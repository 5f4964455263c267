package app.retailer.dealer;

import android.content.Context;

import api.DeliveryChallanService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import qa.b_2;
import qa.r_2;
import qa.s_2;

/**
 * Task class for Delivery Cancel
 */
public class DeliveryCancelTask extends createTextView.ApiTask {

    /**
     * Results from this task carry this id, taken from the hash of the fully qualified class name.
     */
    public static Integer requestId = DeliveryCancelTask.class.getName().hashCode();

    public DeliveryCancelTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * When success is false, the cancel-failed message is shown, then the catch shows the
     * exception message too. Both paths end with an ErrorResponse.
     */
    private void handleCancelResponse(BaseApproveResponse body) {
        try {
            validateResponse(body);
            BaseApproveResponseData data = body.getData();
            if (data == null) throw new createEditField.MissingDataException(name, "Data");
            if (!data.getSuccess()) {
                showMessage(R.string.dialog_title_error, R.string.delivery_cancel_failed);
                throw new createEditField.MissingDataException(name, "Details");
            }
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
     * A null id sends nothing, and the listener is never called.
     */
    public void cancelDelivery(Long id) {
        if (id == null) return;
        s_2 client = ApiServiceProvider.getClient(context);
        b_2<BaseApproveResponse> call = client
                .b(DeliveryChallanService.class).cancel(id);
        showProgress();
        trackCall(call);
        // Progress is hidden before either result is handled. A failed call shows no dialog.
        call.N(new createTextView.ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(r_2<BaseApproveResponse> data) {
                hideProgress();
                handleCancelResponse(data.a());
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
