/*
 * Fetches the sales target achievement records grouped by product group, filtered by the criteria
 * from the inherited buildSearchCriteria(). Results go to a ResultListener under this class's
 * requestId. load() calls the listProductGroup endpoint and shows progress until a callback runs.
 * On success, handleResponse checks the response, its data block and the content list in turn. Any
 * failed check becomes an error dialog and an ErrorResponse. On a failed call, the listener gets
 * the ErrorResponse without a dialog.
 */
package app.salestarget2;

import android.content.Context;

import app.searchcriteria.SearchCriteriaBuilder;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetProductGroupListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductGroupListResponseData;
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

public class SalesTargetProductGroupLoader extends SearchCriteriaBuilder {

    /**
     * The id is the class name's hashCode, which lets a shared listener match results from this
     * loader. This loader is separate from ProductGroupLoader, which has its own id and criteria.
     */
    public static Integer requestId = SalesTargetProductGroupLoader.class.getName().hashCode();

    public SalesTargetProductGroupLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A reply with an empty list passes every check. Only null at the data or list level is
     * treated as missing.
     */
    private void handleResponse(MiscSalesTargetProductGroupListResponse response) {
        try {
            // check response
            checkResponse(response);
            // getting data
            MiscSalesTargetProductGroupListResponseData data = response.getData();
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
            // ex.getMessage() may be null for some exceptions, and it is passed to the dialog
            // unchanged.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void load() {
        // Reads the context kept by the superclass. The same client gives both the API interface
        // and the call.
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);

        // creating search criteria
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        // creating api call
        MiscSalesTargetApi api = retrofitClient.create(MiscSalesTargetApi.class);
        // The criteria come from buildSearchCriteria() alone. Unlike ProductGroupLoader, this
        // loader sets no active flag or response fields of its own.
        Call<MiscSalesTargetProductGroupListResponse> apiCall = api.listProductGroup(searchCriteria);
        // start progressbar,
        showProgress();
        // add to the call stack
        addCall(apiCall);
        // make api call
        apiCall.enqueue(new ApiCallback<MiscSalesTargetProductGroupListResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // The failure is reported with no dialog and no error detail, only an empty
                // ErrorResponse under this loader's id.
                hideProgress();
                if(listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<MiscSalesTargetProductGroupListResponse> response) {
                // The reply is handed on only after progress is hidden, so any error dialog
                // appears without the indicator.
                hideProgress();
                // handling response
                handleResponse(response.body());
            }
        });
    }

}
