/*
 * Sends an approve-or-disapprove decision for one item to DistributorApi and tells a
 * ResultListener how it went. The caller sets the id and the decision with setApprovalId and
 * setApproved, then calls submit, which packs them into an ApproveDisapproveDTO and enqueues the
 * request. On success, handleResponse requires a data block whose success flag is true, then
 * reports the decision that was sent. Anything else becomes an ErrorResponse.
 */
package distributor3;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import api.DistributorApi;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

/**
 * Distributor Approval
 *
 */
public class DistributorApproval extends BasePresenter {
    /**
     * Hash of the class name, attached to every ApiResponse from this presenter.
     */
    public static Integer requestCode = DistributorApproval.class.getName().hashCode();

    /**
     * Id sent with the decision. It starts as null and is sent as it stands if setApprovalId was
     * never called.
     */
    Long approvalId;
    /**
     * Decision sent by submit and echoed back as the result; it defaults to false.
     */
    boolean approved;

    public DistributorApproval(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * The result is the approved field as it stands when the response is handled, not a value read
     * from the server. A missing data block or a false success flag raises MissingDataException.
     * Every exception is shown in an error dialog and reported as an ErrorResponse.
     */
    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            boolean details = data.getSuccess();
            if (!details) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(approved, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Reads approvalId and approved at call time, so both setters must run first; submit has no
     * guard of its own.
     */
    public void submit() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(approvalId);
        dto.setIsApproved(approved);
        Call<BaseApproveResponse> call = retrofitClient.create(DistributorApi.class).approve(dto);
        showProgress();
        addCall(call);
        // Asynchronous, so submit returns before the server answers.
        call.enqueue(
                new ApiCallback<BaseApproveResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        DistributorApproval.this.hideProgress();
                        if (DistributorApproval.this.listener != null) {
                            DistributorApproval.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseApproveResponse> response) {
                        DistributorApproval.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }

    /**
     * Changing this after submit but before the response alters the value reported back.
     */
    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setApprovalId(Long id) {
        approvalId = id;
    }
}
