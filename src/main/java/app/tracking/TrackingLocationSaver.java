/*
 * Sends a batch of tracking locations to the server. saveTrackingLocations queues the save call
 * with progress shown and tracked, and closes progress when the call ends. A failed call reports
 * an ErrorResponse labelled with tag. A completed call is only checked by handleResponse and never
 * reaches the listener.
 */
package app.tracking;

import android.content.Context;

import api.TrackingApi;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.response.DataResponse;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TrackingLocationSaver extends BasePresenter {
    /** identity tag */
    public static Integer tag = TrackingLocationSaver.class.getName().hashCode();

    public TrackingLocationSaver(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * receive {@link DataResponse} from the API call
     */
    private void handleResponse(DataResponse response) {
        try {
            // A failed check is only printed as a stack trace; no dialog is shown and the listener
            // is not called, so a caller learns nothing from a completed save.
            checkResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** save tracking locations to server */
    public void saveTrackingLocations(TrackingLocationListDTO dto) {
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        TrackingApi api = client.create(TrackingApi.class);

        // dto is passed through as given, with no null check.
        Call<DataResponse> call = api.save(dto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DataResponse>(context) {
            @Override
            public void onFailure(Throwable tr) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), tag));
                }
            }

            @Override
            public void onSuccess(Response<DataResponse> response) {
                hideProgress();
                handleResponse(response.body());
            }
        });
    }
}
