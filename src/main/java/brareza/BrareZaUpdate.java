/*
 * Sends an edited BrareZaDTO to the update endpoint of BrareZaApi and tells a ResultListener how
 * it went. update builds the call, shows progress, registers it with addCall and enqueues it. The
 * callback hides progress and then either passes the body to handleResponse or reports an
 * ErrorResponse. Like the add flow, the reply is read as a BaseAddResponse whose id becomes the
 * result.
 */
package brareza;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import api.BrareZaApi;

import app.exception.MissingDataException;

import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.base.ApiCallback;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Project demand Update
 *
 */
public class BrareZaUpdate extends BasePresenter {
    /**
     * Hash of the class name, carried by every ApiResponse so a shared listener can tell update
     * results from the others.
     */
    public static Integer requestCode = BrareZaUpdate.class.getName().hashCode();

    public BrareZaUpdate(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * After checkResponse, the data block and the id inside it must both be present, and that id
     * goes to the listener. A missing block or id raises MissingDataException. Every exception is
     * shown in an error dialog and reported as an ErrorResponse.
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            Long details = data.getId();
            if (details == null) {
                throw new MissingDataException(context, "Details");
            }
            if (listener != null) listener.onResult(new ApiResponse(details, requestCode));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * A null DTO returns at once, without a request or a callback.
     */
    public void update(BrareZaDTO brareZaDTO) {
        if (brareZaDTO == null) {
            return;
        }
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        Call<BaseAddResponse> call =
                retrofitClient.create(BrareZaApi.class).update(brareZaDTO);
        showProgress();
        addCall(call);
        // Runs asynchronously, so update returns before the outcome is known.
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // Progress is hidden first on both paths.
                        BrareZaUpdate.this.hideProgress();
                        if (BrareZaUpdate.this.listener != null) {
                            BrareZaUpdate.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        BrareZaUpdate.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }
}
