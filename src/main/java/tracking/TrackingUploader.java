/*
 * Posts a batch of tracking locations in one call and passes the outcome to the listener without
 * showing a progress indicator or dialog; both callbacks end in send, which skips a null listener.
 */
package tracking;

import android.content.Context;

import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.response.DataResponse;

import api.TrackingApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Response;

/** Uploads the kept tracking locations (tracking/save); sends the reply under requestCode. */
public class TrackingUploader extends BasePresenter {
    public static Integer requestCode = TrackingUploader.class.getName().hashCode();

    public TrackingUploader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void upload(TrackingLocationListDTO locations) {
        Call<DataResponse> call = ApiServiceProvider.getClient(context).create(TrackingApi.class).save(locations);
        addCall(call);
        call.enqueue(new ApiCallback<DataResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<DataResponse> response) {
                // No checkResponse here: any non-null body is passed on as is, and Retrofit gives
                // a null body for a non-2xx status, so those become an ErrorResponse.
                send(response.body() == null ? new ErrorResponse() : response.body());
            }
        });
    }

    private void send(Object data) {
        if (listener != null) listener.onResult(new ApiResponse(data, requestCode));
    }
}
