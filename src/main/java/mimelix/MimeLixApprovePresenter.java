/*
 * Sends a sample requisition approval and reports the server's success flag.
 * approveMimeLix shows progress, then registers and enqueues the call. Its callback
 * hides progress and passes the body to handleApproveResponse, which needs only a data block.
 * Exceptions during validation show an error dialog and send an ErrorResponse; transport failures
 * send the ErrorResponse without a dialog.
 */
package mimelix;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MimeLixDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import api.MimeLixService;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;

public class MimeLixApprovePresenter extends BasePresenter {
    /**
     * The hash of the fully qualified class name, used to tag every result this presenter sends to
     * the listener.
     */
    public static Integer requestCode = MimeLixApprovePresenter.class.getName().hashCode();

    public MimeLixApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleApproveResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            // No id is expected here. A false success flag still arrives as a normal boolean
            // result, not as an ErrorResponse.
            boolean  success = data.getSuccess();
            if (listener != null) {
                // The boolean is boxed into the payload, so the listener checks for a Boolean
                // versus an ErrorResponse.
                listener.onResult(new ApiResponse(success, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void approveMimeLix(MimeLixDTO dto) {
        MimeLixService mimeLixService = ApiServiceProvider.getClient(context).create(MimeLixService.class);
        Call<BaseApproveResponse> call = mimeLixService.approveMimeLix(dto);
        // Progress is shown before the call is registered and enqueued, and both callback paths
        // hide it again.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                // A null body from an unsuccessful status is turned into the error dialog and
                // ErrorResponse by the handler's catch block.
                handleApproveResponse(response.body());
            }
        });

    }

}
