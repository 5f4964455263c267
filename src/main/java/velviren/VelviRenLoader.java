/*
 * Loads the target list from the listTargets endpoint of VelviRenApi, narrowed by an optional
 * SolnoToSelection, and reports it to a ResultListener. setFilter stores the selection, and load
 * turns it into SearchCriteriaDTO fields. load then shows progress, registers the call with
 * addCall and enqueues it. Both callbacks hide progress. A successful body is checked and
 * unwrapped to its content list, and each outcome sends one ApiResponse tagged with requestTag.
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

public class VelviRenLoader extends BasePresenter {

    /**
     * Derived from this class's name and attached to every ApiResponse sent, so a shared listener
     * can tell these results apart.
     */
    public static Integer requestTag = VelviRenLoader.class.getName().hashCode();
    private SolnoToSelection filter;

    public VelviRenLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // A null filter leaves the criteria empty. A set filter must carry a non-null date, since
        // year and month are read from it unconditionally.
        if (filter != null) {
            searchCriteria.setYear(filter.getDate().get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so a December date gives 11, which is sent as 12.
            searchCriteria.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            if (filter.getSolnoTo() != null) {searchCriteria.setSolnoToId(filter.getSolnoTo().getId());}
            // The market id is wrapped in a single-element list because the criteria take a list
            // of markets.
            if (filter.getMarket() != null) {searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));}
        }
        Call<VelviRenListResponse> call = client.create(VelviRenApi.class).listTargets(searchCriteria);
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
                // On transport failure no dialog appears; a non-null listener gets an
                // ErrorResponse.
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        });
    }

    private void handleResponse(VelviRenListResponse body) {
        try {
            // checkResponse runs inside the try, so its exceptions, like the MissingDataException
            // thrown for absent data or content, show an error dialog and then an ErrorResponse.
            // An empty list still counts as success.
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
     * Read only when load builds its criteria, so call this before load; changing it afterwards
     * affects only the next request.
     */
    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }
}
