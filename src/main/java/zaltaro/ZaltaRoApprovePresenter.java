/*
 * Submits an approve or disapprove decision and reports the outcome to the ResultListener.
 * submitApproval records the request's approval flag, enqueues the call and shows progress. On
 * success handleResponse requires a data block whose success flag is true, then sends the listener
 * that flag rather than any server data. A missing data block, a false success flag or a failed
 * check ends in an error dialog plus an ErrorResponse. A transport failure sends an ErrorResponse.
 */
package zaltaro;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ZaltaRoApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.BasePresenter;
import app.base.ResultListener;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import api.quantityFractional;

public class ZaltaRoApprovePresenter extends BasePresenter {

    /**
     * Hash of the fully qualified class name, used as the id on each ApiResponse so a listener can
     * tell this presenter's result apart.
     */
    public static Integer messageId = ZaltaRoApprovePresenter.class.getName().hashCode();
    /**
     * Set by each submitApproval, and again just before its response is handled, so the listener
     * gets that call's own flag on success.
     */
    private Boolean approved;

    public ZaltaRoApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the response from the api server
     *
     * @param response parsed response
     */
    private void handleResponse(BaseApproveResponse response) {
        try {
            // Checked before the data block is read, so a rejected response ends in the catch
            // block.
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingDataException(TAG, "Data");
            boolean success = data.getSuccess();
            // A false success is reported through a MissingDataException built with "Details", so
            // the user sees that exception's message in the dialog.
            if(!success) throw new MissingDataException(TAG, "Details");
            // On success the listener receives the request's own approval flag; for example, a
            // disapproval that the server accepts arrives as false.
            if (listener != null) listener.onResult(new ApiResponse(approved, messageId));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
        }
    }

    public void submitApproval(ZaltaRoApproveDisapproveDTO requestDTO) {
        Retrofit client = ApiServiceProvider.getClient(context);
        // requestDTO must not be null, because its flag is read here before any request is made.
        approved = requestDTO.getIsApproved();
        Call<BaseApproveResponse> call = client.create(quantityFractional.class)
                .approveDisapprove(requestDTO);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // A transport failure sends only an ErrorResponse; the stored flag is not used.
                ZaltaRoApprovePresenter.this.hideProgress();
                if (ZaltaRoApprovePresenter.this.listener != null) ZaltaRoApprovePresenter.this.listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                ZaltaRoApprovePresenter.this.hideProgress();
                ZaltaRoApprovePresenter.this.approved = requestDTO.getIsApproved();
                ZaltaRoApprovePresenter.this.handleResponse(response.body());
            }
        });
    }

}
