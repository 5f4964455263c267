/*
 * Fetches one engagement by its id and hands the resulting EngagementDTO to a ResultListener.
 * loadDetails reads only the id from the DTO it is given, builds the getById call, shows progress,
 * registers the call with the base presenter and attaches a callback. handleDetailsResponse
 * validates a received response step by step. Transport failures and validation failures both
 * reach the listener as an empty ErrorResponse tagged with requestCode.
 */
package app.engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.EngagementDetailsResponseData;
import com.dalveno.padma.R;

import api.CustomerEngagementApi;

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

public class EngagementDetailsTask extends BasePresenter {
    // Tags results of this presenter for the listener
    public static Integer requestCode = EngagementDetailsTask.class.getName().hashCode();

    public EngagementDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * checkResponse runs first, then the data block and the engagement inside it are required in
     * turn. A null at either level throws MissingDataException with a different label ("Data" or
     * "Details"). The catch turns every exception into an error dialog plus an ErrorResponse, so
     * the listener is notified on both outcomes.
     */
    private void handleDetailsResponse(EngagementDetailsResponse response) {
        try {
            this.checkResponse(response);
            EngagementDetailsResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            EngagementDTO engagement = data.getEngagement();
            if (engagement == null) throw new MissingDataException(resources, "Details");
            if (listener != null) listener.onResult(new ApiResponse(engagement, requestCode));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
        }
    }

    public void loadDetails(EngagementDTO engagementDTO) {
        // A null DTO and a DTO with no id both return silently, so no progress is shown and the
        // listener is never called.
        if (engagementDTO == null || engagementDTO.getId() == null) return;
        Retrofit client = ApiServiceProvider.getClient(context);
        CustomerEngagementApi service = client.create(CustomerEngagementApi.class);
        Call<EngagementDetailsResponse> call = service.getById(engagementDTO.getId());
        showProgress();
        addCall(call);
        // hideProgress comes first in both branches, so the indicator is cleared whatever the
        // outcome.
        call.enqueue(new ApiCallback<EngagementDetailsResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }

            @Override
            public void onSuccess(Response<EngagementDetailsResponse> response) {
                hideProgress();
                handleDetailsResponse(response.body());
            }
        });
    }
}
