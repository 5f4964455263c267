/*
 * Sends a retailer-to-dealer delivery challan to the challan service's receive endpoint and
 * reports the outcome to the listener under requestId. approveDelivery builds the call, shows
 * progress, registers the call with addCall and enqueues it. The callback hides progress and hands
 * a response body to handleApproveResponse, which needs data whose success flag is true before it
 * passes the whole body on. Every failure branch ends with an ErrorResponse instead.
 */
package app.retailer.dealer;

import android.content.Context;

import api.DeliveryChallanService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Task class for Delivery Approve
 */
public class DeliveryApproveTask extends app.base.BasePresenter {
    /**
     * Tags each ApiResponse from this task so a shared listener can tell its results apart; it is
     * the String hash of the fully qualified class name, so it is the same on every run.
     */
    public static Integer requestId = DeliveryApproveTask.class.getName().hashCode();

    public DeliveryApproveTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception from checkResponse, from the null checks or from a null body reaching getData
     * is caught below, shown in an error dialog and turned into an ErrorResponse.
     */
    private void handleApproveResponse(BaseApproveResponse body) {
        try {
            checkResponse(body);
            BaseApproveResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(context, "Data");
            // A false success flag first shows the specific failure dialog, then throws so the
            // catch also shows the exception's message and sends the ErrorResponse.
            if (!data.getSuccess()) {
                showDialog(R.string.dialog_title_error, R.string.delivery_receive_failed);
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

    public void approveDelivery(RetailerToDealerDeliveryChallanDTO dto) {
        // A null DTO returns at once: no request, no progress indicator and no listener callback.
        if (dto == null) {
            return;
        }
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<BaseApproveResponse> call = client
                .create(DeliveryChallanService.class).receive(dto);
        // Progress is shown before enqueueing, and both callback branches hide it first, before
        // any dialog or listener call.
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onSuccess(Response<BaseApproveResponse> data) {
                hideProgress();
                handleApproveResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure shows no dialog here; the listener only gets an
                // ErrorResponse.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }
}
