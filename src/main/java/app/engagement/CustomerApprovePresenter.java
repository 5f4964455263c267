/*
 * Sends an approve or disapprove decision for one engagement id and reports the outcome to a
 * ResultListener. approve remembers the decision in a field, builds an ApproveDisapproveDTO, shows
 * progress, registers the call with the base presenter and attaches a callback.
 * handleApproveResponse validates a received response and, on success, echoes the remembered
 * decision back. Transport failures and validation failures both reach the listener as an empty
 * ErrorResponse tagged with requestCode.
 */
package app.engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import api.CustomerEngagementApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerApprovePresenter extends BasePresenter {
    // Tags results of this presenter for the listener
    public static Integer requestCode = CustomerApprovePresenter.class.getName().hashCode();
    /**
     * Decision of the call whose response is being handled: each approve call sets it, and sets it
     * again just before its response goes to handleApproveResponse.
     */
    private Boolean approved;

    public CustomerApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * On success the listener gets the decision that was sent, not a value from the server. A data
     * block whose success flag is false is treated like missing details and takes the error path,
     * which shows a dialog and sends an empty ErrorResponse.
     */
    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            this.checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            Boolean success = data.getSuccess();
            if (success == false) throw new MissingDataException(resources, "Details");
            if (listener != null) listener.onResult(new ApiResponse(approved, requestCode));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
        }
    }

    public void approve(Long id, Boolean approved) {
        // Stored before the request goes out so the response handler can report which decision
        // went through, for example true after approve(id, true).
        this.approved = approved;
        Retrofit client = ApiServiceProvider.getClient(context);
        CustomerEngagementApi service = client.create(CustomerEngagementApi.class);
        ApproveDisapproveDTO approveDisapproveDTO = new ApproveDisapproveDTO();
        approveDisapproveDTO.setId(id);
        approveDisapproveDTO.setIsApproved(approved);
        Call<BaseApproveResponse> call = service.approve(approveDisapproveDTO);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // The throwable's message is dropped here, so the listener only sees an empty
                // ErrorResponse.
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                CustomerApprovePresenter.this.approved = approved;
                handleApproveResponse(response.body());
            }
        });
    }
}
