/*
 * Sends a new BrareZaDTO to the add endpoint of BrareZaApi and reports the outcome to a
 * ResultListener. save builds the Retrofit call, shows progress, hands the call to the base
 * presenter through addCall and enqueues it. The ApiCallback hides progress on either path, and on
 * success it passes the body to handleResponse. Every result carries requestCode, whether the
 * result is the new record's id or an ErrorResponse.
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
 * Project demand Add
 *
 */
public class BrareZaAdd extends BasePresenter {
    /**
     * Tag attached to every ApiResponse from this presenter. It is the hash of the class name, so
     * a listener shared by several presenters can tell whose result arrived.
     */
    public static Integer requestCode = BrareZaAdd.class.getName().hashCode();

    public BrareZaAdd(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * After checkResponse, the data block and its id must both be present, and the id becomes the
     * listener's result. Any exception, including the MissingDataException thrown for a missing
     * block or id, is shown in an error dialog with its message and then reported as an
     * ErrorResponse.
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
     * A null DTO returns at once, with no progress, no request and no listener callback.
     */
    public void save(BrareZaDTO brareZaDTO) {
        if (brareZaDTO == null) {
            return;
        }
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        Call<BaseAddResponse> call =
                retrofitClient.create(BrareZaApi.class).add(brareZaDTO);
        showProgress();
        addCall(call);
        // enqueue runs the request asynchronously, so save returns before any result arrives. The
        // listener hears back through one of the two callbacks below.
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // Progress is hidden before the listener is told, on both paths.
                        BrareZaAdd.this.hideProgress();
                        if (BrareZaAdd.this.listener != null) {
                            BrareZaAdd.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        BrareZaAdd.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }
}
