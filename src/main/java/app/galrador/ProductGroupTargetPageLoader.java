/*
 * Loads market product-group target and achievement records through the page endpoint, optionally
 * narrowed by month, market level and market. A SolnoToSelection set through setFilter is kept
 * and reused by every later fetchTargets call. fetchTargets converts it into SearchCriteriaDTO
 * fields, shows progress and enqueues the request. Both callbacks hide progress, and
 * handleResponse validates the body and gives the listener either the content list or an
 * ErrorResponse, each tagged with requestCode.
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

public class ProductGroupTargetPageLoader extends BasePresenter {

    /**
     * Fixed per class name, so a shared listener can tell this loader's results from others.
     */
    public static Integer requestCode = ProductGroupTargetPageLoader.class.getName().hashCode();
    /**
     * Stays null until setFilter runs. A null filter sends the criteria with nothing set.
     */
    private SolnoToSelection filter;

    public ProductGroupTargetPageLoader(@NonNull Context context, @Nullable ResultListener listener) {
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
            // The date is dereferenced unconditionally once a filter exists, so a filter must
            // carry a date. A null date throws to the caller here, before any progress is shown or
            // any callback can run.
            criteriaDTO.setYear(filter.getDate().get(Calendar.YEAR));
            // Calendar.MONTH is zero-based. A December date gives 11, so month 12 is sent.
            criteriaDTO.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            // Each of market level and market is added only when present, so a filter may narrow
            // by date alone.
            if (filter.getSolnoTo() != null) {
                criteriaDTO.setSolnoToId(filter.getSolnoTo().getId());
            }
            if (filter.getMarket() != null) {
                // Exactly one market id goes out, wrapped in an unmodifiable one-element list.
                criteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        // Criteria are captured when the call is built, so changing the filter afterwards affects
        // only the next fetch.
        Call<MarketProductGroupTargetListResponse> apiCall = productGroupTargetApi.page(criteriaDTO);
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
            // A missing data object is reported through the same error path as a failed
            // validation.
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            List<MarketProductGroupTargetAchievementDTO> list = data.getContent();
            // Only a null list is missing; an empty list is delivered as a valid, empty result.
            if (list == null) {
                throw new MissingDataException(resources, "List");
            }
            if (listener != null) {
                // Only the content list is passed on, not the paging data that wraps it.
                listener.onResult(new ApiResponse(list, requestCode));
            }
        } catch (Exception e) {
            // Every exception in the try ends here: an error dialog for the user and an
            // ErrorResponse for the listener, under the same requestCode.
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Stored for later calls. Null removes every filter from subsequent requests.
     */
    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }
}
