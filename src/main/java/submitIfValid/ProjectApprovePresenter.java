/*
 * Sends one approve-or-reject decision for an engagement id and reports whether the server
 * accepted it. The progress indicator spans the call, and both callbacks end in send, which skips
 * a null listener. Problems with the reply go through an error dialog first; transport failures do
 * not.
 */
package submitIfValid;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.padma.R;

import api.ProjectEngagementApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Approves or rejects one project (site) visit. On success it sends the decision (Boolean) under
 * TAG; a failure, or a reply whose Success is false, sends an ErrorResponse.
 */
public class ProjectApprovePresenter extends BasePresenter {
    public static Integer TAG = ProjectApprovePresenter.class.getName().hashCode();

    private Boolean approved;

    public ProjectApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void approve(Long engagementId, final Boolean approved) {
        this.approved = approved;
        ApproveDisapproveDTO dto = new ApproveDisapproveDTO();
        dto.setId(engagementId);
        // The same Boolean drives the request and the success result, so true means approve and
        // false means reject.
        dto.setIsApproved(approved);
        Call<BaseApproveResponse> call = ApiServiceProvider.getClient(context)
                .create(ProjectEngagementApi.class).approve(dto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException(TAG, "Data");
                    // Only an explicit TRUE passes; a Success of null or false throws, shows an
                    // error dialog and sends an ErrorResponse.
                    if (!Boolean.TRUE.equals(response.body().getData().getSuccess())) {
                        throw new MissingDataException(TAG, "Details");
                    }
                    // This is the approve method's own parameter, not anything read from the
                    // reply: the listener gets true after an approval and false after a rejection,
                    // both as success.
                    send(approved);
                } catch (Exception e) {
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        if (listener != null) listener.onResult(new ApiResponse(data, TAG));
    }
}
