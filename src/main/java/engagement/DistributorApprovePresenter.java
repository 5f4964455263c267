/*
 * Sends an approve or disapprove decision for one engagement and reports that decision back to a
 * ResultListener. approveEngagement stores the requested flag, builds an ApproveDisapproveDTO from
 * the id and flag, shows progress, tracks the call and enqueues it. On success,
 * handleApproveResponse checks the body and the server's success flag, then delivers the stored
 * flag. Any failure shows an error dialog and delivers an empty ErrorResponse.
 */
package engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import api.DistributorEngagementApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.BasePresenter;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class DistributorApprovePresenter extends BasePresenter {
    // CONSTANTS
    public static Integer requestTag = DistributorApprovePresenter.class.getName().hashCode();
    // VARIABLES
    private Boolean approved;

    public DistributorApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            // A body whose data reports success as false is treated like missing data and takes
            // the error path, so the listener never receives the flag for a rejected request.
            if (!data.getSuccess()) throw new MissingDataException(resources, "Details");

            if (listener != null) {
                ApiResponse res = new ApiResponse(approved, requestTag);
                listener.onResult(res);
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                listener.onResult(res);
            }
        }
    }

    public void approveEngagement(Long engagementId, Boolean approved) {
        // Stored before enqueueing because the callback runs later and needs this value to report.
        this.approved = approved;
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(engagementId);
        dto.setIsApproved(approved);
        DistributorEngagementApi api = retrofitClient.create(DistributorEngagementApi.class);
        Call<BaseApproveResponse> call = api.approve(dto);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<BaseApproveResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // Network failures deliver an ErrorResponse with no message and show no
                        // dialog in this callback.
                        hideProgress();
                        if (listener != null) {
                            ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                            listener.onResult(res);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseApproveResponse> response) {
                        hideProgress();
                        DistributorApprovePresenter.this.approved = approved;
                        handleApproveResponse(response.body());
                    }
                });
    }
}
