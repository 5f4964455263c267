/*
 * Requests one page of active products and hands the checked page to an optional listener.
 * fetchProducts fills the search criteria from the inherited pageNumber and recordsPerPage, shows
 * progress and enqueues the call. The callbacks hide progress, and the success path runs
 * handleResponse. It requires the data and its content list, runs validatePage, and then delivers
 * either the data object or an ErrorResponse, each tagged with requestCode.
 */
package app.product;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.TextFormatter;
import app.util.ApiServiceProvider;

import api.ProductApi;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductListResponse;
import com.dalveno.generic.response.ProductListResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductListLoader extends BasePresenter {
    /**
     * Stable for the class name, so a listener can match results to this loader.
     */
    public static Integer requestCode = ProductListLoader.class.getName().hashCode();

    public ProductListLoader(@NonNull Context context, @Nullable ResultListener listener) {
        super(context, listener);
    }

    /**
     * call http request
     */
    public void fetchProducts() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        ProductApi productApi = retrofitClient.create(ProductApi.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Only active products are requested. The paging values are read when this runs, so
        // whatever pageNumber and recordsPerPage hold at call time are sent.
        dto.setActive(Boolean.TRUE);
        dto.setPageNumber(pageNumber);
        dto.setRecordsPerPage(recordsPerPage);
        Call<ProductListResponse> apiCall = productApi.list(dto);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<ProductListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<ProductListResponse> response) {
                // Progress is cleared before the body is examined, so it is gone even when
                // handleResponse ends in an error.
                hideProgress();
                ProductListResponse body = response.body();
                handleResponse(body);
            }
        });
    }

    /**
     * handle http response
     */
    private void handleResponse(ProductListResponse response) {
        try {
            // check for errors
            checkResponse(response);
            // load data
            ProductListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            // An empty content list passes through as a normal result; only a null list is treated
            // as missing.
            if (data.getContent() == null) {
                throw new MissingDataException(resources, "List");
            }
            // Called only after both null checks, so validatePage always receives data with
            // content present.
            validatePage(data);
            if (listener != null) {
                // The whole data object is delivered rather than just getContent(), so the
                // listener gets the same object validatePage checked.
                listener.onResult(new ApiResponse(data, requestCode));
            }
        } catch (Exception e) {
            // Any failure above, including one thrown by validateResponse or validatePage, shows a
            // dialog and then sends an ErrorResponse.
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
