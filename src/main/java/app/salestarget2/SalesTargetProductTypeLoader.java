/*
 * Retrieves sales target achievement records grouped by product type, using criteria from the
 * inherited buildSearchCriteria(). Results go to a ResultListener under this class's requestId.
 * load() calls listProductType and keeps a progress indicator up until a callback runs. On
 * success, handleResponse checks the response, then requires a non-null data block and list. A
 * listener can therefore expect either a list of MiscSalesTargetAchievementDTO or a new
 * ErrorResponse.
 */
package app.salestarget2;

import android.content.Context;

import app.searchcriteria.SearchCriteriaBuilder;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetProductTypeListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductTypeListResponseData;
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

public class SalesTargetProductTypeLoader extends SearchCriteriaBuilder {

    /**
     * Derived from the class name's hashCode, so this loader's results keep a stable id that
     * differs from that of its sibling loaders only by the name's hash.
     */
    public static Integer requestId = SalesTargetProductTypeLoader.class.getName().hashCode();

    public SalesTargetProductTypeLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null list or data block throws a MissingDataException built from errorContext. The catch
     * turns it, like any other exception, into a dialog and an ErrorResponse.
     */
    private void handleResponse(MiscSalesTargetProductTypeListResponse response) {
        try {
            // check response
            checkResponse(response);
            // getting data
            MiscSalesTargetProductTypeListResponseData data = response.getData();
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
            // The user sees the message first. Then the listener, if one is set, is sent a failure
            // under the same requestId.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void load() {
        // The client comes from the context kept by the superclass.
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);

        // creating search criteria
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        // creating api call
        MiscSalesTargetApi api = retrofitClient.create(MiscSalesTargetApi.class);
        // Same criteria and wrapper pattern as the other sales target loaders; the response type
        // carries the product type data.
        Call<MiscSalesTargetProductTypeListResponse> apiCall = api.listProductType(searchCriteria);
        // start progressbar,
        showProgress();
        // add to the call stack
        addCall(apiCall);
        // make api call
        apiCall.enqueue(new ApiCallback<MiscSalesTargetProductTypeListResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // The listener is told of the failure without the Throwable or a dialog, so error
                // details stop here.
                hideProgress();
                if(listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<MiscSalesTargetProductTypeListResponse> response) {
                // Progress is cleared before validation. A bad payload is then reported through
                // handleResponse's catch path.
                hideProgress();
                // handling response
                handleResponse(response.body());
            }
        });
    }

}
