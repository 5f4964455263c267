/*
 * Fetches one distributor by id from DistributorApi and passes the DistributorDTO to a
 * ResultListener. load builds the getById call, shows progress, registers the call with addCall
 * and enqueues it. The callback hides progress and then either hands the body to handleResponse or
 * reports an ErrorResponse. Each result carries this class's requestCode.
 */
package distributor3;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.response.DistributorDetailsResponse;
import com.dalveno.generic.response.DistributorDetailsResponseData;
import com.dalveno.padma.R;

import api.DistributorApi;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

/**
 * Distributor Load
 *
 */
public class DistributorDetails extends BasePresenter {
    /**
     * Hash of the class name, attached to every ApiResponse so a shared listener can tell these
     * results apart.
     */
    public static Integer requestCode = DistributorDetails.class.getName().hashCode();

    public DistributorDetails(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * After checkResponse, both the data block and the distributor inside it must be present. A
     * missing one raises MissingDataException, built from resources. Any exception is shown in an
     * error dialog with its message and then reported as an ErrorResponse.
     */
    private void handleResponse(DistributorDetailsResponse response) {
        try {
            checkResponse(response);
            DistributorDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            DistributorDTO details = data.getDistributor();
            if (details == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(details, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Unlike the other loaders here, load does not check the id, so whatever is passed, null
     * included, goes straight into getById.
     */
    public void load(Long id) {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        Call<DistributorDetailsResponse> call =
                retrofitClient.create(DistributorApi.class).getById(id);
        showProgress();
        addCall(call);
        // The request runs asynchronously, and load returns at once.
        call.enqueue(
                new ApiCallback<DistributorDetailsResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        DistributorDetails.this.hideProgress();
                        if (DistributorDetails.this.listener != null) {
                            DistributorDetails.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<DistributorDetailsResponse> response) {
                        DistributorDetails.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }
}
