/*
 * Requests target summary figures from the getTargetSummary endpoint of VelviRenApi for an
 * optional SolnoToSelection and passes the resulting list to a ResultListener. The selection
 * stored by setFilter is converted into SearchCriteriaDTO fields when load runs. Progress is shown
 * before the call is enqueued and hidden in both callbacks. On success, handleResponse checks the
 * body and unwraps data and content. Every path ends in one ApiResponse tagged with requestTag,
 * carrying the list or an ErrorResponse.
 */
package velviren;

import android.content.Context;

import app.model.SolnoToSelection;
import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.VelviRenAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VelviRenListResponse;
import com.dalveno.generic.response.VelviRenListResponseData;
import com.dalveno.padma.R;

import api.VelviRenApi;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.BasePresenter;
import app.base.ResultListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VelviRenSummaryLoader extends BasePresenter {

    /**
     * The hash of the class name, sent with each ApiResponse from this loader so the listener can
     * recognise which request produced it.
     */
    public static Integer requestTag = VelviRenSummaryLoader.class.getName().hashCode();
    private SolnoToSelection filter;

    public VelviRenSummaryLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // With no filter, the summary is requested with empty criteria. With a filter, getDate
        // must be non-null because year and month are read from it directly.
        if (filter != null) {
            searchCriteria.setYear(filter.getDate().get(Calendar.YEAR));
            // Adds one because Calendar months count from zero: a January date gives 0, which is
            // sent as 1.
            searchCriteria.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            if (filter.getSolnoTo() != null) {searchCriteria.setSolnoToId(filter.getSolnoTo().getId());}
            // The one selected market goes into the criteria as a singleton id list.
            if (filter.getMarket() != null) {searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));}
        }
        Call<VelviRenListResponse> call = client.create(VelviRenApi.class).getTargetSummary(searchCriteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<VelviRenListResponse>(context) {
            @Override
            public void onSuccess(Response<VelviRenListResponse> response) {
                hideProgress();
                handleResponse(response.body());

            }
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A network failure skips the dialog and only sends a non-null listener an
                // ErrorResponse.
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        });
    }

    private void handleResponse(VelviRenListResponse body) {
        try {
            // Failures from checkResponse and absent data or content all land in the catch, which
            // shows the exception message in an error dialog and sends an ErrorResponse. A present
            // but empty list is delivered as a normal result.
            checkResponse(body);
            VelviRenListResponseData data = body.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<VelviRenAchievementDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(resources, "List");
            if (listener != null) listener.onResult(new ApiResponse(list, requestTag));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
        }
    }

    /**
     * Stored for the next load; a call already in flight keeps the criteria it was built with.
     */
    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }
}
