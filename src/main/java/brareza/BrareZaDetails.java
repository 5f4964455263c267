/*
 * Fetches the BrareZa record tied to a Project, using the project's id, and delivers it to a
 * ResultListener. load checks its input, builds the getDetails call, shows progress, registers the
 * call with addCall and enqueues it. On success the callback hides progress and sends the body to
 * handleResponse; on failure it reports an ErrorResponse. All results are tagged with this class's
 * requestCode.
 */
package brareza;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.response.BrareZaDetailsResponse;
import com.dalveno.generic.response.BrareZaDetailsResponseData;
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

import app.entity.Project;

/**
 * Project Demand Details
 *
 */
public class BrareZaDetails extends BasePresenter {
    /**
     * Hash of the class name, attached to each ApiResponse so a shared listener can tell this
     * presenter's results apart.
     */
    public static Integer requestCode = BrareZaDetails.class.getName().hashCode();

    public BrareZaDetails(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * After checkResponse, only the data block must be present. The record from getBrareZa is not
     * null-checked, so a null record is passed on as a successful result. Any exception is shown
     * in an error dialog with its message and then reported as an ErrorResponse.
     */
    private void handleResponse(BrareZaDetailsResponse response) {
        try {
            checkResponse(response);
            BrareZaDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            BrareZaDTO details = data.getBrareZa();
            if (listener != null) listener.onResult(new ApiResponse(details, requestCode));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
        }
    }

    public void load(Project project) {
        // A null project, or a project without an id, returns at once with no request and no
        // callback to the listener.
        if (project == null || project.getId() == null) {
            return;
        }
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        Call<BrareZaDetailsResponse> call =
                retrofitClient.create(BrareZaApi.class).getDetails(project.getId());
        showProgress();
        addCall(call);
        // The call runs asynchronously, so load returns before the listener hears anything.
        call.enqueue(
                new ApiCallback<BrareZaDetailsResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        BrareZaDetails.this.hideProgress();
                        if (BrareZaDetails.this.listener != null) {
                            BrareZaDetails.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BrareZaDetailsResponse> response) {
                        BrareZaDetails.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }
}
