/*
 * Fetches the ids of distributor engagements within a date range and passes the list to a
 * ResultListener. fetchIds formats both Calendar bounds with DateUtils.formatDate into a
 * SearchCriteriaDTO, shows progress, tracks the listDistributorIds call and enqueues it. The
 * callback hides progress and hands the body to handleIdListResponse. That handler delivers the
 * List<Long>, or shows an error dialog and delivers an empty ErrorResponse, each tagged with
 * requestTag.
 */
package engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorEngagementIdListResponse;
import com.dalveno.generic.response.DistributorEngagementIdListResponseData;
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

public class EngagementIdListTask extends BasePresenter {
    // CONSTANTS
    public static Integer requestTag = EngagementIdListTask.class.getName().hashCode();

    public EngagementIdListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleIdListResponse(DistributorEngagementIdListResponse response) {
        try {
            checkResponse(response);
            DistributorEngagementIdListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<Long> content = data.getContent();
            // Only a null list is rejected; an empty list is a valid result and reaches the
            // listener unchanged, so callers must handle zero ids.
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

    /**
     * Has no early return: both bounds go to DateUtils.formatDate exactly as given, and the
     * request is built even when the caller passes nulls.
     */
    public void fetchIds(Calendar fromDate, Calendar toDate) {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        DistributorEngagementApi api = retrofitClient.create(DistributorEngagementApi.class);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // Both bounds go into the criteria as formatted strings, so the range travels as text
        // rather than as Calendar objects.
        searchCriteriaDTO.setFromDate(DateUtils.formatDate(fromDate));
        searchCriteriaDTO.setToDate(DateUtils.formatDate(toDate));
        Call<DistributorEngagementIdListResponse> call =
                api.listDistributorIds(searchCriteriaDTO);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<DistributorEngagementIdListResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            // Transport errors produce the same empty ErrorResponse as a bad body,
                            // so the listener cannot tell the two apart from the result alone.
                            ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                            listener.onResult(res);
                        }
                    }

                    @Override
                    public void onSuccess(Response<DistributorEngagementIdListResponse> response) {
                        hideProgress();
                        handleIdListResponse(response.body());
                    }
                });
    }
}
