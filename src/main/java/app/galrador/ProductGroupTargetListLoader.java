/*
 * Loads market product-group target and achievement records from the list endpoint, optionally
 * narrowed by month, market level and market. setFilter stores a SolnoToSelection that applies
 * to every later fetchTargets call until it is replaced. fetchTargets turns that selection into
 * SearchCriteriaDTO fields, shows progress and enqueues the call. The callbacks hide progress, and
 * handleResponse validates the body and hands the listener either the content list or an
 * ErrorResponse, both tagged with requestCode.
 */
package app.galrador;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.model.SolnoToSelection;
import app.util.TextFormatter;
import app.util.ApiServiceProvider;

import targetapi.ProductGroupTargetApi;

import com.dalveno.generic.dto.MarketProductGroupTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductGroupTargetListResponse;
import com.dalveno.generic.response.MarketProductGroupTargetListResponseData;
import com.dalveno.padma.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductGroupTargetListLoader extends BasePresenter {

    /**
     * Computed once from the class name, so listeners can route results from this loader by
     * comparing against it.
     */
    public static Integer requestCode = ProductGroupTargetListLoader.class.getName().hashCode();
    /**
     * Null until setFilter is called. While it is null, the request goes out with an empty
     * SearchCriteriaDTO.
     */
    private SolnoToSelection filter;

    public ProductGroupTargetListLoader(@NonNull Context context, @Nullable ResultListener listener) {
        super(context, listener);
    }

    /**
     * loads product group target list from server
     */
    public void fetchTargets() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        ProductGroupTargetApi productGroupTargetApi = retrofitClient.create(ProductGroupTargetApi.class);
        SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
        if (filter != null) {
            // Year and month are always read from the filter's date, so a filter whose date is
            // null throws here. That happens before showProgress and outside handleResponse's try,
            // so the exception reaches the caller.
            criteriaDTO.setYear(filter.getDate().get(Calendar.YEAR));
            // Calendar months start at 0, hence the +1. A date in March gives MONTH 2, and month 3
            // is sent.
            criteriaDTO.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            // Market level and market are independent: either, both or neither may be set, and
            // each one that is null is simply left out of the criteria.
            if (filter.getSolnoTo() != null) {
                criteriaDTO.setSolnoToId(filter.getSolnoTo().getId());
            }
            if (filter.getMarket() != null) {
                // Only one market id is ever sent, wrapped in an unmodifiable one-element list.
                criteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        // The criteria are fixed once this call is built, so a later setFilter does not change a
        // request already in flight.
        Call<MarketProductGroupTargetListResponse> apiCall = productGroupTargetApi.list(criteriaDTO);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<MarketProductGroupTargetListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<MarketProductGroupTargetListResponse> response) {
                hideProgress();
                MarketProductGroupTargetListResponse body = response.body();
                handleResponse(body);
            }
        });
    }

    /**
     * handle http response
     */
    private void handleResponse(MarketProductGroupTargetListResponse response) {
        try {
            // check for errors
            checkResponse(response);
            // load data
            MarketProductGroupTargetListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            List<MarketProductGroupTargetAchievementDTO> list = data.getContent();
            // An empty list is a normal result; only a null list counts as missing data.
            if (list == null) {
                throw new MissingDataException(resources, "List");
            }
            if (listener != null) {
                // Only the list is delivered, not the surrounding response data.
                listener.onResult(new ApiResponse(list, requestCode));
            }
        } catch (Exception e) {
            // Shows the exception message to the user and still gives the listener an
            // ErrorResponse, so each completed request yields exactly one onResult.
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Takes effect on the next fetchTargets call. Passing null clears all filtering.
     */
    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }
}
