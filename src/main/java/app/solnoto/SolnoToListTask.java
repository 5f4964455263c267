/*
 * Loads the market level list and hands it to a ResultListener. loadList builds a list call with
 * no arguments, shows progress, registers the call with the base presenter and attaches a
 * callback. A received response goes through handleListResponse, which checks it and delivers the
 * list. A transport failure goes straight to the listener. Every result carries requestCode,
 * including the empty ErrorResponse sent on any failure.
 */
package app.solnoto;

import android.content.Context;

import app.exception.MissingDataException;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.response.SolnoToListResponse;
import com.dalveno.generic.response.SolnoToListResponseData;
import com.dalveno.padma.R;

import api.SolnoToApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SolnoToListTask extends BasePresenter {
    // Tags results of this presenter for the listener
     public static Integer requestCode = SolnoToListTask.class.getName().hashCode();

    public SolnoToListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * After checkResponse, the list is taken from getSolnoToList. A null data block or a null
     * list throws MissingDataException, while an empty list passes through as a normal result. Any
     * exception ends in an error dialog and an ErrorResponse.
     */
    private void handleListResponse(SolnoToListResponse response) {
        try {
            this.checkResponse(response);
            SolnoToListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<SolnoToDTO> list = data.getSolnoToList();
            if (list == null) throw new MissingDataException(resources, "List");
            if (listener != null) listener.onResult(new ApiResponse(list,requestCode));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(),requestCode));
        }
    }

    public void loadList() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SolnoToApi service = client.create(SolnoToApi.class);
        // No search criteria are sent, unlike the site type and engagement list calls, so whatever
        // list the service returns is delivered.
        Call<SolnoToListResponse> call = service.list();
        this.showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SolnoToListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // Hiding progress before notifying the listener means the indicator is gone even
                // if the listener starts new work.
                hideProgress();
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(),requestCode));
            }

            @Override
            public void onSuccess(Response<SolnoToListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }
        });
    }
}
