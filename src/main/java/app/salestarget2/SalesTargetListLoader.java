/*
 * Fetches the sales target achievement list that matches the criteria from the inherited
 * buildSearchCriteria(). The result goes to a ResultListener under this class's requestId. load()
 * starts the request. A successful reply is passed to handleResponse, which checks the response,
 * then its data block, then the content list. An error callback skips that check and reports a
 * failure directly. Either way, progress is hidden before the listener is told.
 */
package app.salestarget2;

import android.content.Context;

import app.searchcriteria.SearchCriteriaBuilder;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetListResponse;
import com.dalveno.generic.response.MiscSalesTargetListResponseData;
import com.dalveno.padma.R;

import app.util.TextFormatter;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import getEngagementValues.MiscSalesTargetApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SalesTargetListLoader extends SearchCriteriaBuilder {

    /**
     * Derived from the hashCode of the class name, so it differs from the ids of the other loaders
     * only as far as their name hashes differ.
     */
    public static Integer requestId = SalesTargetListLoader.class.getName().hashCode();

    public SalesTargetListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Each check runs only if the one before it passed. A null data block throws before
     * getContent() is reached, so a null payload never reaches the listener as a success.
     */
    private void handleResponse(MiscSalesTargetListResponse response) {
        try {
            // check response
            checkResponse(response);
            // getting data
            MiscSalesTargetListResponseData data = response.getData();
            // check data
            if(data == null) throw new MissingDataException(resources, "Data");
            // get list
            List<MiscSalesTargetAchievementDTO> list = data.getContent();
            // check list
            if(list == null) throw new MissingDataException(resources, "List");
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(list, requestId));
        } catch (Exception ex) {
            // A dialog is shown only on this path. The onError callback in load() notifies the
            // listener without one.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void load() {
        // context is the field kept by the superclass from the constructor.
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);

        // creating search criteria
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        // creating api call
        MiscSalesTargetApi api = retrofitClient.create(MiscSalesTargetApi.class);
        // The criteria go to the endpoint as they are. Any filtering comes only from
        // buildSearchCriteria(), because nothing is added here.
        Call<MiscSalesTargetListResponse> apiCall = api.list(searchCriteria);
        // start progressbar,
        showProgress();
        // add to the call stack
        addCall(apiCall);
        // make api call
        apiCall.enqueue(new ApiCallback<MiscSalesTargetListResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // The listener gets a new ErrorResponse without the Throwable, so the cause is not
                // passed on.
                hideProgress();
                if(listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<MiscSalesTargetListResponse> response) {
                // The progress indicator is cleared before validation, so it is already gone if
                // handleResponse shows its error dialog.
                hideProgress();
                // handling response
                handleResponse(response.body());
            }
        });
    }

}
