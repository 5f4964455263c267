/*
 * Loads one sample requisition by its remote id and passes its DTO to the result listener.
 * fetchMimeLixDetails shows progress, then registers and enqueues the call. The callback
 * hides progress and hands the body to handleDetailsResponse, which requires a data block and a
 * non-null requisition. Validation failures show an error dialog and send an ErrorResponse;
 * transport failures send the ErrorResponse only.
 */
package mimelix;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MimeLixDTO;
import com.dalveno.generic.response.MimeLixDetailsResponse;
import com.dalveno.generic.response.MimeLixDetailsResponseData;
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

public class MimeLixDetailsPresenter extends BasePresenter {

    /**
     * The hash of the fully qualified class name. It marks both the details DTO and any
     * ErrorResponse sent by this presenter.
     */
    public static Integer requestCode = MimeLixDetailsPresenter.class.getName().hashCode();

    public MimeLixDetailsPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null body, whether it fails in checkResponse or at getData, throws inside the try block
     * and so ends in the error branch.
     */
    private void handleDetailsResponse(MimeLixDetailsResponse response) {
        try {
            checkResponse(response);
            MimeLixDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            // The data block alone is not enough: a response without the nested requisition is
            // reported as missing Details.
            MimeLixDTO details = data.getMimeLix();
            if (details == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                // The listener receives the requisition DTO itself, unwrapped from the response
                // data.
                listener.onResult(new ApiResponse(details, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * The remote id is passed straight to the service.
     */
    public void fetchMimeLixDetails(Long remoteId) {
        MimeLixService mimeLixService = ApiServiceProvider.getClient(context).create(MimeLixService.class);
        Call<MimeLixDetailsResponse> detailsApiCall = mimeLixService.fetchMimeLixDetails(remoteId);
        showProgress();
        addCall(detailsApiCall);
        detailsApiCall.enqueue(new ApiCallback<MimeLixDetailsResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<MimeLixDetailsResponse> response) {
                hideProgress();
                // Progress is hidden before the body is handled, so an error dialog from the
                // handler appears after the indicator is gone.
                handleDetailsResponse(response.body());
            }
        });

    }

}
