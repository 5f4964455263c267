/*
 * Sends a new sample requisition to the server and reports the id the server assigned.
 * addMimeLix enqueues the request with progress shown. The callback hides progress and
 * passes the body to handleAddResponse, which requires both a data block and an id before
 * delivering the id. A transport failure and a failed check both deliver an ErrorResponse under
 * this presenter's request code; a failed check also shows an error dialog first.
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

public class MimeLixAddPresenter extends BasePresenter {
    /**
     * The hash of the fully qualified class name. It tags both success and error results from this
     * presenter for the listener.
     */
    public static Integer requestCode = MimeLixAddPresenter.class.getName().hashCode();

    public MimeLixAddPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            Long id = data.getId();
            // A response that has data but no id is treated as a failure and reported with the
            // label Details.
            if (id == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                // On success the payload is the Long id; on error it is an ErrorResponse, so the
                // listener tells the two apart by payload type.
                listener.onResult(new ApiResponse(id, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void addMimeLix(MimeLixDTO dto) {
        // A null DTO returns at once: no request is made, no progress is shown and the listener
        // gets no result.
        if (dto == null) return;
        MimeLixService mimeLixService = ApiServiceProvider.getClient(context).create(MimeLixService.class);
        Call<BaseAddResponse> call = mimeLixService.addMimeLix(dto);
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
                // Retrofit gives a null body for a non-success status, and that case falls into
                // the error branch of handleAddResponse.
                handleAddResponse(response.body());
            }
        });

    }
}
