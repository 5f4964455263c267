/*
 * Builds an active-only SearchCriteriaDTO limited to the Id and Name response fields and posts it
 * through ProjectConsultantApi.list. It answers the listener once, after hiding the progress shown
 * for the call.
 */
package projectconsultant;

import android.content.Context;

import com.dalveno.generic.dto.ProjectConsultantDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectConsultantListResponse;
import com.dalveno.padma.R;

import java.util.List;

import api.ProjectConsultantApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the active project consultants for the full download and sends the List of
 * ProjectConsultantDTO under requestTag (an ErrorResponse on any failure).
 */
public class ProjectConsultantLoader extends BasePresenter {
    /**
     * Hash code of the class name. The listener compares it with the ApiResponse tag to recognise
     * this reply.
     */
    public static Integer requestTag = ProjectConsultantLoader.class.getName().hashCode();

    public ProjectConsultantLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // Limits the requested fields to Id and Name, given as a comma-separated list.
        criteria.setResponseFields("Id,Name");
        Call<ProjectConsultantListResponse> call =
                ApiServiceProvider.getClient(context).create(ProjectConsultantApi.class).list(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProjectConsultantListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // A transport failure answers an ErrorResponse with no dialog and no message set.
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<ProjectConsultantListResponse> response) {
                hideProgress();
                try {
                    // A reply without a data page or without a content list throws a
                    // MissingDataException. That, or any other exception here, ends in an error
                    // dialog showing its message and an ErrorResponse. An empty but present list
                    // is still sent as a success.
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException(requestTag, "Data");
                    List<ProjectConsultantDTO> list = response.body().getData().getContent();
                    if (list == null) throw new MissingDataException(requestTag, "List");
                    send(list);
                } catch (Exception e) {
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        if (listener != null) listener.onResult(new ApiResponse(data, requestTag));
    }
}
