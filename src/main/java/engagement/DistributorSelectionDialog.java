/*
 * Loads active distributor engagements that match a configurable filter and passes them to a
 * ResultListener. Callers first set the approval filter, distributor and date range through the
 * setters, then call fetchList. fetchList copies that state into a SearchCriteriaDTO, shows
 * progress, tracks the list call and enqueues it. The callback hides progress and hands the body
 * to handleListResponse, which delivers the List<EngagementDTO> or, after an error dialog, an
 * empty ErrorResponse, tagged with requestTag.
 */
package engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorEngagementListResponse;
import com.dalveno.generic.response.DistributorEngagementListResponseData;
import com.dalveno.padma.R;

import api.DistributorEngagementApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.BasePresenter;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.DateUtils;
import app.util.TextFormatter;

public class DistributorSelectionDialog extends BasePresenter {
    // CONSTANTS
    public static Integer requestTag = DistributorSelectionDialog.class.getName().hashCode();
    // VARIABLES
    private DistributorDTO distributor;
    private Calendar fromDate;
    private Calendar toDate;
    private String approveFilter;

    public DistributorSelectionDialog(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleListResponse(DistributorEngagementListResponse response) {
        try {
            checkResponse(response);
            DistributorEngagementListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<EngagementDTO> content = data.getContent();
            // A null list is an error, but an empty one reaches the listener as a normal result.
            if (content == null) throw new MissingDataException(resources, "List");

            if (listener != null) {
                ApiResponse res = new ApiResponse(content, requestTag);
                listener.onResult(res);
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                listener.onResult(res);
            }
        }
    }

    public void fetchList() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // Every request asks for active engagements only; no setter can change this.
        searchCriteriaDTO.setActive(Boolean.TRUE);
        // approveFilter is passed through as set, including null when setApproveFilter was never
        // called.
        searchCriteriaDTO.setApproveFilter(approveFilter);
        // With no distributor set, setDistributorId is skipped and the criteria carry no
        // distributor id; otherwise only the distributor's id is sent.
        if (distributor != null) searchCriteriaDTO.setDistributorId(distributor.getId());
        searchCriteriaDTO.setFromDate(DateUtils.formatDate(fromDate));
        searchCriteriaDTO.setToDate(DateUtils.formatDate(toDate));
        DistributorEngagementApi api = retrofitClient.create(DistributorEngagementApi.class);
        Call<DistributorEngagementListResponse> call = api.list(searchCriteriaDTO);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<DistributorEngagementListResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                            listener.onResult(res);
                        }
                    }

                    @Override
                    public void onSuccess(Response<DistributorEngagementListResponse> response) {
                        hideProgress();
                        handleListResponse(response.body());
                    }
                });
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    /**
     * The setters only store values. Nothing is sent until fetchList runs, and a change made after
     * fetchList does not affect a request already enqueued.
     */
    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }
}
