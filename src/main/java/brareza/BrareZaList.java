/*
 * Loads a list of BrareZaDTO records, optionally limited to a date range, and hands the list to a
 * ResultListener. setDateRange stores the range, and each later load call reads it. load fills a
 * SearchCriteriaDTO, sends it to getList and enqueues the call. The callback passes the body to
 * handleResponse, which delivers the list or an ErrorResponse. The range stays set across loads
 * until it is replaced.
 */
package brareza;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BrareZaListResponse;
import com.dalveno.generic.response.BrareZaListResponseData;
import com.dalveno.padma.R;

import api.BrareZaApi;

import app.exception.MissingDataException;

import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.base.ApiCallback;

import java.util.List;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.model.DateRangeState;

/**
 * Project Demand List
 *
 */
public class BrareZaList extends BasePresenter {
    /**
     * Hash of the class name, attached to every ApiResponse so a shared listener can tell these
     * list results apart.
     */
    public static Integer requestCode = BrareZaList.class.getName().hashCode();

    /**
     * Filter read by load; while it is null, no dates are sent.
     */
    private DateRangeState dateRange;

    public BrareZaList(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Both the data block and its content list must be present, and an empty list still counts as
     * a successful result. A missing block or list raises MissingDataException. That exception, or
     * any other, is shown in an error dialog and then reported as an ErrorResponse.
     */
    private void handleResponse(BrareZaListResponse response) {
        try {
            checkResponse(response);
            BrareZaListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            List<BrareZaDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(context, "List");
            }
            if (listener != null) listener.onResult(new ApiResponse(list, requestCode));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void load() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // Both ends are formatted with DateUtils.formatDate and set together, so the range is only
        // ever applied as a pair.
        if (dateRange != null) {
            searchCriteriaDTO.setFromDate(DateUtils.formatDate(dateRange.getStartDate()));
            searchCriteriaDTO.setToDate(DateUtils.formatDate(dateRange.getEndDate()));
        }
        // The criteria name the fields asked for: id, project with id, name and code, expected
        // date, creation time, and creator with id and user name.
        searchCriteriaDTO.setResponseFields("Id,Project(Id,Name,Code),ExpectedDate,CreatedAt,CreatedBy(Id,UserName)");
        Call<BrareZaListResponse> call =
                retrofitClient
                        .create(BrareZaApi.class)
                        .getList(searchCriteriaDTO);
        showProgress();
        addCall(call);
        // Asynchronous, so the result arrives later through one of the callbacks below.
        call.enqueue(
                new ApiCallback<BrareZaListResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        BrareZaList.this.hideProgress();
                        if (BrareZaList.this.listener != null) {
                            BrareZaList.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BrareZaListResponse> response) {
                        BrareZaList.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }

    /**
     * Takes effect on the next load; passing null clears the filter.
     */
    public void setDateRange(DateRangeState dateRange) {
        this.dateRange = dateRange;
    }
}
