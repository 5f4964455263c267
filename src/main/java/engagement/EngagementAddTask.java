/*
 * Submits a new engagement to the distributor engagement API and reports the outcome to a
 * ResultListener. addEngagement builds the API client, shows progress, registers the call with
 * track and enqueues it. The callback hides progress and, on success, hands the body to
 * handleAddResponse. That handler validates the body and delivers the created id, or shows an
 * error dialog and delivers an empty ErrorResponse; every ApiResponse it sends carries requestTag.
 */
package engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import api.DistributorEngagementApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.BasePresenter;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class EngagementAddTask extends BasePresenter {
    // constants
    public static Integer requestTag = EngagementAddTask.class.getName().hashCode();

    public EngagementAddTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any exception, whether from checkResponse or from the null checks on data and id, falls into
     * the catch. A non-null listener therefore gets either the id or an ErrorResponse from each
     * call.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            Long id = data.getId();
            if (id == null) throw new MissingDataException(resources, "Details");

            if (listener != null) {
                ApiResponse res = new ApiResponse(id, requestTag);
                listener.onResult(res);
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                listener.onResult(res);
            }
        }
    }

    public void addEngagement(EngagementDTO dto) {
        // A null dto returns before any request is built, so the listener gets no callback at all.
        if (dto == null) return;
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        DistributorEngagementApi api = retrofitClient.create(DistributorEngagementApi.class);
        Call<BaseAddResponse> call = api.add(dto);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            ErrorResponse error = new ErrorResponse();
                            // Unlike the handler's error path, a transport failure shows no dialog
                            // here; the throwable's message is copied into the ErrorResponse
                            // instead.
                            error.setMessage(t.getMessage());
                            ApiResponse res = new ApiResponse(error, requestTag);
                            listener.onResult(res);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        hideProgress();
                        handleAddResponse(response.body());
                    }
                });
    }
}
