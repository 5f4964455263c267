/*
 * Fetches the collection total for a market selection over the network and hands it to a
 * ResultListener. loadTotal turns the selection into active search criteria, enqueues the API call
 * and shows the loader. The callback hides the loader, then either reports failure or passes the
 * body to handleResponse, which validates it and unwraps the total. Every call ends in exactly one
 * onResult, carrying either the total or an ErrorResponse, and always tagged with requestTag.
 */
package app.galvino;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.GalviNoInfoDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.GalviNoTotalResponse;
import com.dalveno.generic.response.GalviNoTotalResponseData;
import com.dalveno.padma.R;

import api.GalviNoApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.Calendar;
import java.util.Collections;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.model.ProductMarketSelection;

public class GalviNoTotalLoader extends BasePresenter {

    /**
     * Derived from the class name, so every ApiResponse from this loader carries the same tag,
     * whether success or error. A listener can use it to tell this loader's results apart.
     */
    public static Integer requestTag = GalviNoTotalLoader.class.getName().hashCode();

    public GalviNoTotalLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Any failure lands in the catch: checkResponse rejecting the response, or a missing data or
     * total section. The catch then shows an error dialog with the exception message and sends an
     * ErrorResponse instead.
     */
    private void handleResponse(GalviNoTotalResponse response) {
        try {
            checkResponse(response);
            GalviNoTotalResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            GalviNoInfoDTO details = data.getTotal();
            if (details == null) throw new MissingDataException(resources, "Details");
            if (listener != null)
                listener.onResult(new ApiResponse(details, requestTag));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
        }
    }

    public void loadTotal(ProductMarketSelection marketSelection) {
        Retrofit retrofitClient = ApiServiceProvider.getClient(this.context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // A null selection sends only the active flag. Otherwise year and month always come from
        // the selection's calendar, while the level and market are added only when they are set.
        if (marketSelection != null) {
            criteria.setYear(marketSelection.getDate().get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so March reads as 2 and is sent as 3.
            criteria.setMonth(marketSelection.getDate().get(Calendar.MONTH) + 1);
            if (marketSelection.getSolnoTo() != null) criteria.setSolnoToId(marketSelection.getSolnoTo().getId());
            if (marketSelection.getMarket() != null)
                criteria.setMarketIdList(Collections.singletonList(marketSelection.getMarket().getId()));
        }
        Call<GalviNoTotalResponse> apiCall = retrofitClient.create(GalviNoApi.class).getGalviNoTotal(criteria);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<GalviNoTotalResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                GalviNoTotalLoader.this.hideProgress();
                if (GalviNoTotalLoader.this.listener != null)
                    GalviNoTotalLoader.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }

            @Override
            public void onSuccess(Response<GalviNoTotalResponse> response) {
                GalviNoTotalLoader.this.hideProgress();
                GalviNoTotalLoader.this.handleResponse(response.body());
            }
        });
    }

}
