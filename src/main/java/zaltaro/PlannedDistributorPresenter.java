/*
 * Loads the current user's planned-distributor info from the server and passes it to the
 * ResultListener. fetchPlannedDistributors sends an empty search criteria, enqueues the call and
 * shows progress. On success handleResponse unwraps data and then a single info object, not a
 * list. A missing data or info block, or a failed check, ends in an error dialog plus an
 * ErrorResponse. A transport failure also sends an ErrorResponse, so the listener gets either the
 * info object or an error.
 */
package zaltaro;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlannedDistributorInfoDTO;
import com.dalveno.generic.response.PlannedDistributorListResponse;
import com.dalveno.generic.response.PlannedDistributorListResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.BasePresenter;
import app.base.ResultListener;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import api.quantityFractional;

public class PlannedDistributorPresenter extends BasePresenter {

    /**
     * Hash of the fully qualified class name, attached to each ApiResponse so a listener can tell
     * this presenter's result apart.
     */
    public static Integer messageId = PlannedDistributorPresenter.class.getName().hashCode();

    public PlannedDistributorPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the response from the api server
     *
     * @param response parsed response
     */
    private void handleResponse(PlannedDistributorListResponse response) {
        try {
            // Runs first, so a rejected response goes straight to the catch block.
            checkResponse(response);
            PlannedDistributorListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(TAG, "Data");
            TourPlannedDistributorInfoDTO info = data.getInfo();
            // The "List" label is thrown when the single info object is absent.
            if (info == null) throw new MissingDataException(TAG, "List");
            // The listener receives one TourPlannedDistributorInfoDTO, so it must cast to that
            // type rather than to a list.
            if (listener != null) listener.onResult(new ApiResponse(info, messageId));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
        }
    }

    public void fetchPlannedDistributors() {
        Retrofit client = ApiServiceProvider.getClient(context);
        // No setter is called on this criteria, so the request carries no active filter, date or
        // field list.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        Call<PlannedDistributorListResponse> call = client.create(quantityFractional.class)
                .getPlannedDistributors(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<PlannedDistributorListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                PlannedDistributorPresenter.this.hideProgress();
                if (PlannedDistributorPresenter.this.listener != null) PlannedDistributorPresenter.this.listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
            }

            @Override
            public void onSuccess(Response<PlannedDistributorListResponse> response) {
                // Progress is cleared before the body is handled, so it is gone even when
                // handleResponse shows an error dialog.
                PlannedDistributorPresenter.this.hideProgress();
                PlannedDistributorPresenter.this.handleResponse(response.body());
            }
        });
    }
    
}
