/*
 * Sends an approve or disapprove decision for one site and reports the decision back on success.
 * approve stores the flag in the approved field, builds the request from the id and flag, and
 * queues it with progress shown and tracked. When the call completes, handleResponse requires data
 * whose success flag is true and then sends the stored flag to the listener. A failed call,
 * missing data or a false flag yields an ErrorResponse instead; the last two also show an error
 * dialog.
 */
package app.site;

import android.content.Context;

import api.SiteApi;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class SiteApprover extends BasePresenter {
    /** identity tag */
    public static Integer tag = SiteApprover.class.getName().hashCode();

    /**
     * Holds the flag of the call being handled; each call sets it again just before its response
     * goes to handleResponse, so the result reflects that call's own flag.
     */
    private Boolean approved;

    public SiteApprover(Context context, ResultListener listener) {
        super(context, listener);
    }

    /** handle success response */
    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            Boolean isSuccess = data.getSuccess();
            // A false success flag is reported with the "Details" message, on the same path as
            // missing data.
            if (!isSuccess) {
                throw new MissingDataException(context, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(approved, tag));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        }
    }

    /** approve or disapprove a site */
    public void approve(Long id, Boolean approved) {
        // Set before the request is queued so the value is in place by the time the response is
        // handled.
        this.approved = approved;
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        SiteApi api = client.create(SiteApi.class);
        // create request
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(id);
        dto.setIsApproved(approved);
        Call<BaseApproveResponse> call = api.approve(dto);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<BaseApproveResponse>(context) {
                    @Override
                    public void onFailure(Throwable tr) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), tag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseApproveResponse> response) {
                        hideProgress();
                        SiteApprover.this.approved = approved;
                        handleResponse(response.body());
                    }
                }
        );
    }
}
