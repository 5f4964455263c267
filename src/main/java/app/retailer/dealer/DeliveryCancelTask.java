/*
 * Cancels a delivery challan by id through the challan service and reports the result to the
 * listener under requestId. cancelDelivery sends the request with a progress indicator, and
 * handleCancelResponse accepts the reply only when its data exists and reports success. On success
 * the listener gets the full response body; on any failure it gets an ErrorResponse.
 */
package app.retailer.dealer;

import android.content.Context;

import api.DeliveryChallanService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Task class for Delivery Cancel
 */
public class DeliveryCancelTask extends app.base.BasePresenter {

    /**
     * Identifies this task's results to the listener; derived from the class name's String hash,
     * so it stays stable between runs.
     */
    public static Integer requestId = DeliveryCancelTask.class.getName().hashCode();

    public DeliveryCancelTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Whatever checkResponse or the null checks throw is caught, shown with its message and
     * reported as an ErrorResponse.
     */
    private void handleCancelResponse(BaseApproveResponse body) {
        try {
            checkResponse(body);
            BaseApproveResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(context, "Data");
            // A server-side refusal shows the cancel-failed dialog, then throws, so the catch
            // shows a second dialog with the exception's message.
            if (!data.getSuccess()) {
                showDialog(R.string.dialog_title_error, R.string.delivery_cancel_failed);
                throw new app.exception.MissingDataException(context, "Details");
            }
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

    public void cancelDelivery(Long id) {
        // A null id sends nothing and never calls the listener back.
        if (id == null) return;
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<BaseApproveResponse> call = client
                .create(DeliveryChallanService.class).cancel(id);
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> data) {
                hideProgress();
                handleCancelResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Progress is hidden before reporting, so the indicator does not stay up after a
                // network failure; no dialog is shown on this path.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }
}
