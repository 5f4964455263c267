/*
 * Requests target counts for one month from the fetchTargetCount endpoint, optionally limited to a
 * market level and one market, and passes the result to a ResultListener. The result is read as
 * the same list reply as the target list, so the listener receives
 * MarketProductTargetAchievementDTO rows. Set the filter with setFilter before calling
 * loadTargetCount; a null filter sends empty criteria. Success and failure both reach the listener
 * with requestId, carrying either the rows or an empty ErrorResponse.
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

public class MarketProductTargetCountTask extends BasePresenter {
    /**
     * Unique to this class through its name hash, so listeners can separate count results from
     * list and summary results even though all three carry the same row type.
     */
    public static Integer requestId = MarketProductTargetCountTask.class.getName().hashCode();
    /**
     * Null means no year, month, level or market is sent. When it is set, getDate must return a
     * Calendar, because it is dereferenced directly.
     */
    private SolnoToSelection filter;

    public MarketProductTargetCountTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }

    public void loadTargetCount() {
        Retrofit client = ApiServiceProvider.getClient(context);
        MarketProductTargetApi service = client.create(MarketProductTargetApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (filter != null) {
            // The year is taken as is, and the month is shifted up by one; a December date has
            // MONTH 11 and is sent as 12.
            criteria.setYear(filter.getDate().get(Calendar.YEAR));
            // Calendar months are zero-based
            criteria.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            // Each narrowing is applied only when present, so a level without a market, or the
            // reverse, is allowed.
            if (filter.getSolnoTo() != null) {
                criteria.setSolnoToId(filter.getSolnoTo().getId());
            }
            if (filter.getMarket() != null) {
                // Wraps the single chosen market's id in a one-element list, for example [4] for
                // id 4.
                List<Long> marketIdList = Collections.singletonList(filter.getMarket().getId());
                criteria.setMarketIdList(marketIdList);
            }
        }
        Call<MarketProductTargetListResponse> call = service.fetchTargetCount(criteria);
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
     * The listener receives data.getContent(), an empty list included. A null reply, a failing
     * checkResponse, or null data or content all fall into the catch block, which shows an error
     * dialog and then reports an ErrorResponse.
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
