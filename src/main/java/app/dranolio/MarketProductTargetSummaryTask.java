/*
 * Fetches a monthly summary of market product targets, optionally narrowed to one market level and
 * one market, and delivers it to a ResultListener as a list of MarketProductTargetAchievementDTO
 * rows. loadTargetSummary builds the SearchCriteriaDTO from whatever filter setFilter last stored,
 * sends it to fetchTargetSummary and registers the call with trackCall. The ApiCallback hides
 * progress and then either reports an ErrorResponse or lets handleListResponse unwrap data and
 * content; every result carries requestId.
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

public class MarketProductTargetSummaryTask extends BasePresenter {
    /**
     * The name hash keeps summary results distinct at a listener that also serves the list and
     * count tasks, all of which deliver the same row type.
     */
    public static Integer requestId = MarketProductTargetSummaryTask.class.getName().hashCode();
    /**
     * Optional; a filter that is set must hold a non-null date, because its year and month are
     * read without a check.
     */
    private SolnoToSelection filter;

    public MarketProductTargetSummaryTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }

    public void loadTargetSummary() {
        Retrofit client = ApiServiceProvider.getClient(context);
        MarketProductTargetApi service = client.create(MarketProductTargetApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (filter != null) {
            // The criteria get the calendar year and a one-based month, so a date in January,
            // whose MONTH is 0, is sent as month 1.
            criteria.setYear(filter.getDate().get(Calendar.YEAR));
            // Calendar months are zero-based
            criteria.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            // Only fields the filter actually holds are copied, so an absent level or market
            // leaves that criterion unset.
            if (filter.getSolnoTo() != null) {
                criteria.setSolnoToId(filter.getSolnoTo().getId());
            }
            if (filter.getMarket() != null) {
                // The single selected market goes out as a one-element id list; id 21 becomes
                // [21].
                List<Long> marketIdList = Collections.singletonList(filter.getMarket().getId());
                criteria.setMarketIdList(marketIdList);
            }
        }
        Call<MarketProductTargetListResponse> call = service.fetchTargetSummary(criteria);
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
     * Success gives the listener the content rows, which may be empty. Missing data or content
     * throws MissingDataException; that or any exception from checkResponse shows an error dialog
     * with its message, and the listener gets an ErrorResponse.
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
