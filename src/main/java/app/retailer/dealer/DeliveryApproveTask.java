package app.retailer.dealer;

import android.content.Context;

import api.DeliveryChallanService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import qa.b_2;
import qa.r_2;
import qa.s_2;

/**
 * Task class for Delivery Approve
 */
public class DeliveryApproveTask extends createTextView.ApiTask {
    public static Integer requestId = NoOpTask.class.getName().hashCode();

    public DeliveryApproveTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * When success is false, the receive-failed message is shown first. The throw then reaches the
     * catch, which shows a second dialog with the exception message and reports an ErrorResponse.
     */
    private void handleApproveResponse(BaseApproveResponse body) {
        try {
            validateResponse(body);
            BaseApproveResponseData data = body.getData();
            if (data == null) throw new createEditField.MissingDataException(name, "Data");
            if (!data.getSuccess()) {
                showMessage(R.string.dialog_title_error, R.string.delivery_receive_failed);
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
     * A null challan sends nothing, and the listener is never called.
     */
    public void approveDelivery(RetailerToDealerDeliveryChallanDTO dto) {
        if (dto == null) {
            return;
        }
        s_2 client = ApiServiceProvider.getClient(context);
        b_2<BaseApproveResponse> call = client
                .b(DeliveryChallanService.class).receive(dto);
        showProgress();
        trackCall(call);
        // A failed call only hides progress and reports an ErrorResponse, with no dialog.
        call.N(new createTextView.ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(r_2<BaseApproveResponse> data) {
                hideProgress();
                handleApproveResponse(data.a());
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
