/*
 * Sends one DalleVikDTO to the distributor API's add endpoint and reports the outcome to the
 * ResultListener under requestTag. submit shows progress, registers the call and enqueues it. The
 * callback hides progress before handleSubmitResponse checks the body. A reply whose success flag
 * is false is treated like missing data: the user sees an error dialog and the listener receives
 * an ErrorResponse.
 */
package app.returns;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.padma.R;

import api.DistributorDalleVikApi;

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

public class DalleVikSubmitter extends BasePresenter {
    /**
     * Class-name hash carried by both the success and the error result, so a shared listener can
     * tell that they came from this submitter.
     */
    public static Integer requestTag = DalleVikSubmitter.class.getName().hashCode();

    public DalleVikSubmitter(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleSubmitResponse(BaseSuccessResponse response) {
        try {
            this.checkResponse(response);
            BaseSuccessResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            // A false flag throws just below, so the value passed to the listener on success is
            // always true.
            boolean status = data.getSuccess();
            if (!status) {
                throw new MissingDataException(context, "Details");
            }
            if (this.listener != null) {
                // The payload is the boolean alone, so the listener gets no record or id back from
                // the server.
                this.listener.onResult(new ApiResponse(status, requestTag));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(this.context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        }
    }

    public void submit(DalleVikDTO dalleVik) {
        // A null record is dropped silently: no request, no progress indicator and no listener
        // callback. A caller waiting for a result would wait indefinitely.
        if (dalleVik == null) {
            return;
        }
        Retrofit client = ApiServiceProvider.getClient(context);
        DistributorDalleVikApi api = client.create(DistributorDalleVikApi.class);
        Call<BaseSuccessResponse> call = api.add(dalleVik);
        // Progress is shown before enqueueing and hidden in both callbacks before the reply is
        // handled.
        this.showProgress();
        this.addCall(call);
        call.enqueue(
                new ApiCallback<BaseSuccessResponse>(this.context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // Transport failures show no dialog from here; only the listener is told.
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseSuccessResponse> response) {
                        hideProgress();
                        handleSubmitResponse(response.body());
                    }
                });
    }
}
