/*
 * Sends an edited sample requisition to the server and reports the id echoed back.
 * editMimeLix registers and enqueues the call with progress shown. The callback hides
 * progress and hands the body to handleEditResponse, which insists on a data block and a non-null
 * id. A validation failure shows an error dialog and delivers an ErrorResponse; a transport
 * failure delivers the ErrorResponse without a dialog.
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

public class MimeLixEditPresenter extends BasePresenter {
    /**
     * The hash of the fully qualified class name. It is the same for success and error results, so
     * the listener routes by it and then checks the payload type.
     */
    public static Integer requestCode = MimeLixEditPresenter.class.getName().hashCode();

    public MimeLixEditPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleEditResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            Long id = data.getId();
            // A data block without an id still counts as a failure and is labelled Details in the
            // exception.
            if (id == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                // On success the listener receives the Long id returned by the server, not the DTO
                // that was sent.
                listener.onResult(new ApiResponse(id, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void editMimeLix(MimeLixDTO dto) {
        // A null DTO ends the call silently, with no network request, no progress change and no
        // listener callback.
        if (dto == null) return;
        MimeLixService mimeLixService = ApiServiceProvider.getClient(context).create(MimeLixService.class);
        Call<BaseAddResponse> call = mimeLixService.editMimeLix(dto);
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
                // A null body, which Retrofit gives for an unsuccessful status, is caught by the
                // handler's exception branch.
                handleEditResponse(response.body());
            }
        });

    }
}
