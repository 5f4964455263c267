/*
 * Loads one engagement's full details by id and passes them to a ResultListener. fetchDetails
 * takes only the id from the given engagement, shows progress, tracks the getById call and
 * enqueues it. The callback hides progress and feeds the body to handleDetailsResponse. That
 * handler requires both the data wrapper and the engagement inside it, and delivers the
 * EngagementDTO on success; otherwise it shows an error dialog and delivers an empty
 * ErrorResponse.
 */
package engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.EngagementDetailsResponseData;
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

public class EngagementDetailsTask extends BasePresenter {
    // constants
    public static Integer requestTag = EngagementDetailsTask.class.getName().hashCode();

    public EngagementDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The delivered DTO comes from the response body, not from the engagement passed to
     * fetchDetails.
     */
    private void handleDetailsResponse(EngagementDetailsResponse response) {
        try {
            checkResponse(response);
            EngagementDetailsResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            EngagementDTO dto = data.getEngagement();
            if (dto == null) throw new MissingDataException(resources, "Details");

            if (listener != null) {
                ApiResponse res = new ApiResponse(dto, requestTag);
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

    public void fetchDetails(EngagementDTO engagement) {
        // A null engagement, or one whose id is null, returns before any request and produces no
        // listener callback.
        if (engagement == null || engagement.getId() == null) return;
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        DistributorEngagementApi api = retrofitClient.create(DistributorEngagementApi.class);
        Call<EngagementDetailsResponse> call = api.getById(engagement.getId());
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<EngagementDetailsResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // Progress is hidden first on both paths, so the indicator is cleared even
                        // when no listener is set.
                        hideProgress();
                        if (listener != null) {
                            ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                            listener.onResult(res);
                        }
                    }

                    @Override
                    public void onSuccess(Response<EngagementDetailsResponse> response) {
                        // Hiding progress before handling means the indicator is already gone when
                        // handleDetailsResponse shows an error dialog.
                        hideProgress();
                        handleDetailsResponse(response.body());
                    }
                });
    }
}
