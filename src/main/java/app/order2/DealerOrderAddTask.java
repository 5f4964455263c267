/*
 * Posts a new dealer order to the add endpoint. Once the returned data carries an id, the whole
 * BaseAddResponse goes to the listener. handleAddResponse does the validation. Transport failures
 * in onError only dismiss progress and send an ErrorResponse, with no dialog.
 */
package app.order2;

import android.content.Context;

import api.DealerOrderApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import app.exception.MissingDataException;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import app.util.TextFormatter;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

public class DealerOrderAddTask extends BasePresenter {
    public static Integer requestCode = DealerOrderAddTask.class.getName().hashCode();

    public DealerOrderAddTask(Context context, ResultListener listener) {
        super(context, listener);
    }


    /**
     * method to handle add response
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            // Data without an id counts as a failure, so the listener never receives a success
            // that lacks a created id.
            if (data.getId() == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                // The full response is passed rather than its data, so listeners read the new id
                // through getData().
                listener.onResult(new ApiResponse(response, requestCode));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse errorResponse = new ErrorResponse();
                listener.onResult(new ApiResponse(errorResponse, requestCode));
            }
        }
    }

    /**
     * method to add order
     */
    public void add(DealerOrderDTO order) {
        Retrofit client = ApiServiceProvider.getClient(context);
        // A null order is replaced with an empty DTO and still sent. The other submit tasks here
        // return early on null instead.
        if (order == null) {
            order = new DealerOrderDTO();
        }
        Call<BaseAddResponse> call = client.create(DealerOrderApi.class).add(order);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {

            @Override
            public void onFailure(Throwable e) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse response = new ErrorResponse();
                    listener.onResult(new ApiResponse(response, requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                DealerOrderAddTask.this.handleAddResponse(response.body());
            }
        });
    }
}
