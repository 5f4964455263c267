/*
 * Fetches product sales targets and passes them to the ResultListener, tagged with requestId.
 * Criteria come from createSearchCriteria, and the call goes through addCall before it is enqueued
 * with an ApiCallback. Unlike the lookup loaders, failures notify the listener with an
 * ErrorResponse under the same requestId, so it can stop waiting.
 */
package app.salestarget;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProductSalesTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductSalesTargetListResponse;
import com.dalveno.generic.response.ProductSalesTargetListResponseData;
import com.dalveno.padma.R;

import getEngagementValues.ProductSalesTargetApi;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ApiCallback;
import app.base.ResultListener;

import java.util.List;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.base.BasePresenter;

public class SalesTargetLoader extends BasePresenter {
    /**
     * Hash of the class name, used to tag both success and error results for this loader.
     */
    public static Integer requestId = SalesTargetLoader.class.getName().hashCode();
    public SalesTargetLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleSalesTargets(ProductSalesTargetListResponse response) {
        try {
            checkResponse(response);
            ProductSalesTargetListResponseData data = response.getData();
            // This MissingDataException is built with resources, so its message can come from
            // string resources rather than a fixed text.
            if (data == null) throw new MissingDataException(resources, "Data");
            List<ProductSalesTargetDTO> salesTargets = data.getContent();
            if (salesTargets == null) throw new MissingDataException(resources, "List");
            if (listener != null) listener.onResult(new ApiResponse(salesTargets, requestId));
        } catch (Exception ex) {
            // The dialog appears, and the listener still gets an ErrorResponse, so a screen
            // waiting on this result is not left hanging.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void fetchSalesTargets() {
        Retrofit client = ApiServiceProvider.getClient(context);
        ProductSalesTargetApi service = client.create(ProductSalesTargetApi.class);
        SearchCriteriaDTO criteria = createSearchCriteria();
        Call<ProductSalesTargetListResponse> call = service.list(criteria);
        showProgress();
        // Registered before enqueueing, so anything tracking this presenter's calls already holds
        // it when the response arrives.
        addCall(call);
        call.enqueue(new ApiCallback<ProductSalesTargetListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<ProductSalesTargetListResponse> response) {
                hideProgress();
                // Any body, including null, is passed on; handleSalesTargets turns validation
                // failures into the error dialog and an ErrorResponse.
                handleSalesTargets(response.body());
            }
        });
    }
}
