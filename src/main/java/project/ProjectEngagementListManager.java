/*
 * The four setters only store filters. execute() turns whatever they hold at that moment into one
 * active SearchCriteriaDTO, posts it through ProjectEngagementApi.list and answers the listener
 * once. Both dates pass through DateUtils.formatDate, and the site id is sent as projectId.
 */
package project;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectEngagementListResponse;
import com.dalveno.padma.R;

import java.util.Calendar;
import java.util.List;

import api.ProjectEngagementApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import app.util.DateUtils;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the project (site) visits in a date range, by approval status and optionally for one
 * site, and sends the List of EngagementDTO under KEY (an ErrorResponse on any failure).
 */
public class ProjectEngagementListManager extends BasePresenter {
    public static Integer KEY = ProjectEngagementListManager.class.getName().hashCode();

    private String approveStatus;
    private Calendar startDate;
    private Calendar endDate;
    private Long siteId;

    public ProjectEngagementListManager(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    /**
     * Call the setters first. The criteria are read here, so a setter used after execute() affects
     * only the next call.
     */
    public void execute() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setApproveFilter(approveStatus);
        criteria.setProjectId(siteId);
        criteria.setFromDate(DateUtils.formatDate(startDate));
        criteria.setToDate(DateUtils.formatDate(endDate));
        Call<ProjectEngagementListResponse> call =
                ApiServiceProvider.getClient(context).create(ProjectEngagementApi.class).list(criteria);
        // Progress is shown only once the call exists, and both callbacks hide it before sending
        // their answer.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProjectEngagementListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // A transport failure sends a bare ErrorResponse, without the error dialog used on
                // the success path.
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<ProjectEngagementListResponse> response) {
                hideProgress();
                // checkResponse runs first, then a missing data page or content list throws a
                // MissingDataException named Data or List. Any exception from this block shows its
                // message in an error dialog and sends an ErrorResponse, so each outcome sends one
                // reply.
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException(KEY, "Data");
                    List<EngagementDTO> list = response.body().getData().getContent();
                    if (list == null) throw new MissingDataException(KEY, "List");
                    send(list);
                } catch (Exception e) {
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        // With no listener, the result is dropped silently.
        if (listener != null) listener.onResult(new ApiResponse(data, KEY));
    }
}
