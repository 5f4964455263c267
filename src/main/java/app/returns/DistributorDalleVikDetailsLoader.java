/*
 * Loads a single returned-product record by id through the distributor API. loadDetails enqueues
 * the getById call with progress shown. The callback hides progress and passes the body to
 * handleDetailsResponse, which unwraps the data and then the returned product inside it. A missing
 * body, data or record produces an error dialog and an ErrorResponse under the same tag as a
 * success.
 */
package app.returns;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.DistributorDalleVikDetailsResponse;
import com.dalveno.generic.response.DistributorDalleVikDetailsResponseData;
import com.dalveno.padma.R;

import api.DistributorDalleVikApi;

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

/**
 * Fetches one returned-product record by id and passes the DalleVikDTO to the listener
 * under requestTag.
 */
public class DistributorDalleVikDetailsLoader extends BasePresenter {
    /**
     * Class-name hash that lets a listener shared by several presenters match both the success and
     * the error result to this loader.
     */
    public static Integer requestTag = DistributorDalleVikDetailsLoader.class.getName().hashCode();

    public DistributorDalleVikDetailsLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Two nested values are checked in order: the data first, failing as "Data", then the record
     * inside it, failing as "Details". A null body fails earlier, either in checkResponse or at
     * getData, and lands in the same catch.
     */
    private void handleDetailsResponse(DistributorDalleVikDetailsResponse response) {
        try {
            this.checkResponse(response);
            DistributorDalleVikDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            DalleVikDTO productDTO = data.getReturnedProducts();
            if (productDTO == null) {
                throw new MissingDataException(context, "Details");
            }
            if (this.listener != null) {
                // The listener receives the DalleVikDTO itself, not the response wrapper.
                this.listener.onResult(new ApiResponse(productDTO, requestTag));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(this.context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        }
    }

    public void loadDetails(Long id) {
        // A null id returns without a request, progress or listener callback, so callers that wait
        // for a result must not pass null.
        if (id == null) {
            return;
        }
        Retrofit client = ApiServiceProvider.getClient(context);
        DistributorDalleVikApi api = client.create(DistributorDalleVikApi.class);
        Call<DistributorDalleVikDetailsResponse> call = api.getById(id);
        // Progress is shown before the call is registered and enqueued, and each callback hides it
        // first.
        this.showProgress();
        this.addCall(call);
        call.enqueue(
                new ApiCallback<DistributorDalleVikDetailsResponse>(this.context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure sends only an ErrorResponse; no dialog is opened
                        // from this branch.
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<DistributorDalleVikDetailsResponse> response) {
                        hideProgress();
                        handleDetailsResponse(response.body());
                    }
                });
    }
}
