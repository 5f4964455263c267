/*
 * Loads market product-group target and achievement records through the search endpoint,
 * optionally restricted by month, market level and market. setFilter keeps a SolnoToSelection
 * that every later fetchTargets call reads until it is replaced. fetchTargets maps that selection
 * into SearchCriteriaDTO fields, shows progress and enqueues the request. Both callbacks hide
 * progress; the success path runs handleResponse, which validates the body and sends the listener
 * either the content list or an ErrorResponse, each carrying requestCode.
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

public class ProductGroupTargetSearchLoader extends BasePresenter {

    /**
     * Derived from the class name, so the value is constant and lets one listener distinguish this
     * loader's results.
     */
    public static Integer requestCode = ProductGroupTargetSearchLoader.class.getName().hashCode();
    /**
     * Null until setFilter is called. When null, fetchTargets sends criteria with no year, month
     * or market set.
     */
    private SolnoToSelection filter;

    public ProductGroupTargetSearchLoader(@NonNull Context context, @Nullable ResultListener listener) {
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
            // Whenever a filter is present, its date must be non-null. Otherwise this line throws
            // to the caller, before showProgress and outside the try in handleResponse.
            criteriaDTO.setYear(filter.getDate().get(Calendar.YEAR));
            // Adds 1 because Calendar.MONTH runs from 0 to 11. A January date gives 0 and sends
            // month 1.
            criteriaDTO.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            // Market level and market are optional parts of the filter and are checked separately,
            // so either may be absent.
            if (filter.getSolnoTo() != null) {
                criteriaDTO.setSolnoToId(filter.getSolnoTo().getId());
            }
            if (filter.getMarket() != null) {
                // A single market id only, sent as an unmodifiable one-element list.
                criteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        // The criteria object is built fresh on each call, so no values carry over between fetches
        // except through the stored filter.
        Call<MarketProductGroupTargetListResponse> apiCall = productGroupTargetApi.search(criteriaDTO);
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
            // An empty list is passed on as a normal result; only a null list is an error.
            if (list == null) {
                throw new MissingDataException(resources, "List");
            }
            if (listener != null) {
                // The listener receives the bare list rather than the response data around it.
                listener.onResult(new ApiResponse(list, requestCode));
            }
        } catch (Exception e) {
            // The exception message is shown in an error dialog, and the listener still gets an
            // ErrorResponse tagged with requestCode.
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Affects only fetchTargets calls made after this. Null clears the filter.
     */
    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }
}
