/*
 * Requests the sales target achievement records grouped by product brand. It uses the criteria
 * from the inherited buildSearchCriteria() and reports to a ResultListener under this class's
 * requestId. load() sends the criteria to the listProductBrand endpoint. A successful reply goes
 * through handleResponse, which requires a non-null data block and a non-null content list. A
 * failure at any point sends the listener a new ErrorResponse instead. The progress indicator
 * raised in load() is hidden in both callbacks before the listener hears anything.
 */
package app.salestarget2;

import android.content.Context;

import app.searchcriteria.SearchCriteriaBuilder;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MiscSalesTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetProductBrandListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductBrandListResponseData;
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

public class SalesTargetProductBrandLoader extends SearchCriteriaBuilder {

    /**
     * Based on the class name's hashCode, so it stays fixed between runs and sets this loader's
     * results apart from those of the other sales target loaders.
     */
    public static Integer requestId = SalesTargetProductBrandLoader.class.getName().hashCode();

    public SalesTargetProductBrandLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The brand response carries the same MiscSalesTargetAchievementDTO element type as the other
     * sales target loaders. Only the response and data wrapper types differ.
     */
    private void handleResponse(MiscSalesTargetProductBrandListResponse response) {
        try {
            // check response
            checkResponse(response);
            // getting data
            MiscSalesTargetProductBrandListResponseData data = response.getData();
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
            // Every exception from the try block ends here, including one from checkResponse. The
            // user sees its message, and then the listener receives a failure result.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void load() {
        // The client is built from the context held by the superclass.
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);

        // creating search criteria
        SearchCriteriaDTO searchCriteria = buildSearchCriteria();
        // creating api call
        MiscSalesTargetApi api = retrofitClient.create(MiscSalesTargetApi.class);
        // Only the endpoint differs from the other sales target loaders. The same criteria object
        // would be sent to listProductBrand instead of list.
        Call<MiscSalesTargetProductBrandListResponse> apiCall = api.listProductBrand(searchCriteria);
        // start progressbar,
        showProgress();
        // add to the call stack
        addCall(apiCall);
        // make api call
        apiCall.enqueue(new ApiCallback<MiscSalesTargetProductBrandListResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // Progress is hidden first so the indicator never outlives the request, even when
                // the listener is null.
                hideProgress();
                if(listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<MiscSalesTargetProductBrandListResponse> response) {
                // The reply is validated only after progress is hidden. A null data block or list
                // is then reported through the dialog and the error path.
                hideProgress();
                // handling response
                handleResponse(response.body());
            }
        });
    }

}
