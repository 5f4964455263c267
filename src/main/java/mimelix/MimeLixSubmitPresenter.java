/*
 * Submits a sample requisition and reports the id returned. submitMimeLix registers and
 * enqueues the request and shows progress. Both callbacks hide progress. The success path sends
 * the body through handleSubmitResponse, which checks it, requires data and an id, and delivers
 * that id. Failed checks show an error dialog and deliver an ErrorResponse; network failures
 * deliver the ErrorResponse only.
 */
package mimelix;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MimeLixDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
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

public class MimeLixSubmitPresenter extends BasePresenter {
    /**
     * Derived from the fully qualified class name's hash, so it is stable across runs. It
     * distinguishes submit results from add and edit results in a shared listener.
     */
    public static Integer requestCode = MimeLixSubmitPresenter.class.getName().hashCode();

    public MimeLixSubmitPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            Long id = data.getId();
            // A missing id is reported as missing Details, so the listener gets an ErrorResponse
            // even when the data block is present.
            if (id == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                // The success payload is the returned Long id; the failure payload is an empty
                // ErrorResponse under the same request code.
                listener.onResult(new ApiResponse(id, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void submitMimeLix(MimeLixDTO dto) {
        // A null DTO returns before anything happens, so the listener gets no result at all.
        if (dto == null) return;
        MimeLixService mimeLixService = ApiServiceProvider.getClient(context).create(MimeLixService.class);
        Call<BaseAddResponse> call = mimeLixService.submitMimeLix(dto);
        addCall(call);
        showProgress();
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                // A null body for a non-success status still goes through the handler and ends in
                // its error branch.
                handleSubmitResponse(response.body());
            }
        });

    }
}
