/*
 * Requests achievement details from the getTargetDetails endpoint of VelviRenApi for an optional
 * SolnoToSelection and hands the list to a ResultListener. setFilter stores the selection, and
 * load reads it only when building the request, so it must be set before load to take effect. Both
 * callbacks hide progress. Success is unwrapped from body to data to content, and any failure
 * along the way yields an ErrorResponse tagged with requestTag.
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

public class VelviRenDetailLoader extends BasePresenter {

    /**
     * The hash of this class's name, attached to every ApiResponse this loader sends so the
     * listener can tell which request a result belongs to.
     */
    public static Integer requestTag = VelviRenDetailLoader.class.getName().hashCode();
    private SolnoToSelection filter;

    public VelviRenDetailLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // With no filter, the criteria go out with no year, month, SolnoTo or market set. With a
        // filter, its date must be non-null.
        if (filter != null) {
            searchCriteria.setYear(filter.getDate().get(Calendar.YEAR));
            // Calendar months start at zero, so a March date gives 2, which is sent as 3.
            searchCriteria.setMonth(filter.getDate().get(Calendar.MONTH) + 1);
            if (filter.getSolnoTo() != null) {searchCriteria.setSolnoToId(filter.getSolnoTo().getId());}
            // A selected market is sent as a one-element id list.
            if (filter.getMarket() != null) {searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));}
        }
        Call<VelviRenListResponse> call = client.create(VelviRenApi.class).getTargetDetails(searchCriteria);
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
                // A network failure sends only an ErrorResponse to the listener, with no dialog.
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        });
    }

    private void handleResponse(VelviRenListResponse body) {
        try {
            // Any exception from checkResponse or a missing data or content field shows an error
            // dialog with its message and then sends an ErrorResponse, so the listener always gets
            // exactly one result.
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
     * Takes effect on the next load only; a request already enqueued keeps the criteria it was
     * built with.
     */
    public void setFilter(SolnoToSelection filter) {
        this.filter = filter;
    }
}
