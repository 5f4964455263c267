/*
 * Loads market product target and achievement rows for one month, optionally narrowed to a market
 * level and a single market, and delivers them to a ResultListener. setFilter stores a
 * SolnoToSelection, which loadTargets turns into a SearchCriteriaDTO; with no filter, an empty
 * criteria object is sent. The reply goes through handleListResponse, and the listener gets either
 * the row list or an empty ErrorResponse, tagged with requestId.
 */
package app.dranolio;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.MarketProductTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductTargetListResponse;
import com.dalveno.generic.response.MarketProductTargetListResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import marketapi.MarketProductTargetApi;

import app.model.SolnoToSelection;

import app.util.TextFormatter;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.exception.MissingDataException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MarketProductTargetListTask extends BasePresenter {
    /**
     * Class-name hash that tags this task's results, telling them apart from those of the count
     * and summary tasks, which use the same reply type.
     */
    public static Integer requestId = MarketProductTargetListTask.class.getName().hashCode();
    /**
     * Optional, but when it is set its date must not be null, because year and month are read from
     * it without a check.
     */
    private SolnoToSelection filter;

    public MarketProductTargetListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }

    public void loadTargets() {
        Retrofit client = ApiServiceProvider.getClient(context);
        MarketProductTargetApi service = client.create(MarketProductTargetApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (filter != null) {
            // Year and month both come from the filter's date; for a date in March, Calendar.MONTH
            // is 2 and the criteria get month 3.
            criteria.setYear(filter.getDate().get(Calendar.YEAR));
            // Calendar months are zero-based
            criteria.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            // Level and market are each optional and independent of each other; a missing one is
            // left unset in the criteria.
            if (filter.getSolnoTo() != null) {
                criteria.setSolnoToId(filter.getSolnoTo().getId());
            }
            if (filter.getMarket() != null) {
                // A single market is sent as a one-element list, so market id 9 becomes [9].
                List<Long> marketIdList = Collections.singletonList(filter.getMarket().getId());
                criteria.setMarketIdList(marketIdList);
            }
        }
        Call<MarketProductTargetListResponse> call = service.fetchTargets(criteria);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<MarketProductTargetListResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
                        }
                    }

                    @Override
                    public void onSuccess(Response<MarketProductTargetListResponse> response) {
                        hideProgress();
                        MarketProductTargetListResponse body = response.body();
                        handleListResponse(body);
                    }
                }
        );
    }

    /**
     * Hands the listener the content list of target-achievement rows, which may be empty. Null
     * data or null content raises MissingDataException, and any exception shows an error dialog
     * and then sends an ErrorResponse.
     */
    private void handleListResponse(MarketProductTargetListResponse response) {
        try {
            this.checkResponse(response);
            MarketProductTargetListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<MarketProductTargetAchievementDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(resources, "List");
            if (listener != null) {
                listener.onResult(new ApiResponse(list, requestId));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }
}
