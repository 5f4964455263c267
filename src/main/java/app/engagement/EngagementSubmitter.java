/*
 * Sends a new engagement to the server and reports the outcome to a ResultListener. addEngagement
 * builds the service call, shows progress, registers the call with the base presenter and then
 * attaches a callback. A transport failure goes straight to the listener as an ErrorResponse
 * carrying the failure message. A received response passes through handleAddResponse, which checks
 * it and delivers the new id. Every path tags its ApiResponse with requestCode, so one listener
 * can tell this presenter's results apart from others.
 */
package app.engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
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

public class EngagementSubmitter extends BasePresenter {
    // Tags results of this presenter for the listener
    public static Integer requestCode = EngagementSubmitter.class.getName().hashCode();

    public EngagementSubmitter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Works from the envelope down to the payload: checkResponse runs first, then data is
     * required, then the id. A null at either level throws MissingDataException with a different
     * label. That exception, or any other, is caught to show an error dialog and send an empty
     * ErrorResponse, so the listener is still notified when validation fails.
     */
    private void handleAddResponse(BaseAddResponse response) {
        try {
            this.checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            Long id = data.getId();
            if (id == null) throw new MissingDataException(resources, "Details");
            if (listener != null) listener.onResult(new ApiResponse(id, requestCode));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
        }
    }

    public void addEngagement(EngagementDTO engagementDTO) {
        // A null DTO returns silently, so no progress is shown and the listener is never called.
        if (engagementDTO == null) return;
        Retrofit client = ApiServiceProvider.getClient(context);
        CustomerEngagementApi service = client.create(CustomerEngagementApi.class);
        Call<BaseAddResponse> call = service.add(engagementDTO);
        // Progress is shown before the callback is attached, and each callback branch hides it
        // first, so it is cleared on both outcomes.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                ErrorResponse errorResponse = new ErrorResponse();
                // Only this presenter copies the throwable's message into the ErrorResponse; the
                // failure branches of the other presenters here send it empty.
                errorResponse.setMessage(t.getMessage());
                if (listener != null)
                    listener.onResult(new ApiResponse(errorResponse, requestCode));
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                handleAddResponse(response.body());
            }
        });
    }
}
