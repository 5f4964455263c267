/*
 * Loads sales target achievement records grouped by product line, using criteria from the
 * inherited buildSearchCriteria(). It tells a ResultListener the outcome under this class's
 * requestId. load() shows progress, registers the call through addCall and starts it. When the
 * request ends, one of two callbacks hides progress. On success, handleResponse validates the
 * response before the list is delivered. On error, the callback reports failure at once.
 */
package app.salestarget2;

import android.content.Context;

import app.searchcriteria.SearchCriteriaBuilder;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetProductLineListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductLineListResponseData;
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

public class SalesTargetProductLineLoader extends SearchCriteriaBuilder {

    /**
     * The class name's hashCode gives an id that stays the same between runs. Renaming or moving
     * the class changes it, and so does any listener logic keyed on it.
     */
    public static Integer requestId = SalesTargetProductLineLoader.class.getName().hashCode();

    public SalesTargetProductLineLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The order matters. checkResponse runs before getData(), and getData() before getContent().
     * Reversing them could dereference a null data block.
     */
    private void handleResponse(MiscSalesTargetProductLineListResponse response) {
        try {
            // check response
            checkResponse(response);
            // getting data
            MiscSalesTargetProductLineListResponseData data = response.getData();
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
            // The dialog uses the context and the error title resource, and then the listener
            // receives the failure. This means the user is informed even if the listener is null.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void load() {
        // Uses the context held by the superclass; a new client is obtained on each load() call.
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);

        // creating search criteria
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        // creating api call
        MiscSalesTargetApi api = retrofitClient.create(MiscSalesTargetApi.class);
        // The listProductLine endpoint receives the criteria unchanged.
        Call<MiscSalesTargetProductLineListResponse> apiCall = api.listProductLine(searchCriteria);
        // start progressbar,
        showProgress();
        // add to the call stack
        addCall(apiCall);
        // make api call
        apiCall.enqueue(new ApiCallback<MiscSalesTargetProductLineListResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // Progress is cleared before the null check on listener, so it is hidden even with
                // no one listening.
                hideProgress();
                if(listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<MiscSalesTargetProductLineListResponse> response) {
                // The reply goes through the same null checks as the other sales target loaders
                // before the list is delivered.
                hideProgress();
                // handling response
                handleResponse(response.body());
            }
        });
    }

}
