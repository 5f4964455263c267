/*
 * Loads the active project statuses from the server and passes the list to the ResultListener.
 * fetchProjectStatuses builds a search criteria for active entries with a fixed field list,
 * enqueues the call and shows progress until a callback arrives. On success the body goes to
 * handleResponse, which unwraps data, then content, and sends the list on. A missing layer or a
 * failed check becomes an error dialog plus an ErrorResponse. A transport failure also sends an
 * ErrorResponse, so the listener gets either a list or an error.
 */
package projectstatus;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import api.ProjectStatusApi;

import com.dalveno.generic.dto.ProjectStatusDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectStatusListResponse;
import com.dalveno.generic.response.ProjectStatusListResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.BasePresenter;
import app.base.ResultListener;

import java.util.List;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProjectStatusPresenter extends BasePresenter {

    /**
     * Hash of the fully qualified class name, attached to every ApiResponse this presenter sends
     * so a listener can tell which presenter answered.
     */
    public static Integer messageId = ProjectStatusPresenter.class.getName().hashCode();

    public ProjectStatusPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the response from the api server
     *
     * @param response parsed response
     */
    private void handleResponse(ProjectStatusListResponse response) {
        try {
            // Runs before anything is unwrapped, so a rejected response lands in the catch block
            // instead of being read as data.
            checkResponse(response);
            ProjectStatusListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(messageId, "Data");
            List<ProjectStatusDTO> list = data.getContent();
            // An empty list is not an error; only a null content list throws.
            if (list == null) throw new MissingDataException(messageId, "List");
            if (listener != null) listener.onResult(new ApiResponse(list, messageId));
        } catch (Exception ex) {
            // Shows the exception's own message, such as the one from MissingDataException built
            // with "Data" or "List", before the listener is told of the failure.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
        }
    }

    public void fetchProjectStatuses() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        dto.setActive(true);
        // Comma-separated field names that limit what the server returns for each status to these
        // four.
        dto.setResponseFields("Id,Name,InitialState,Active");
        Call<ProjectStatusListResponse> call = client.create(ProjectStatusApi.class)
                .getProjectStatusList(dto);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProjectStatusListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                ProjectStatusPresenter.this.hideProgress();
                if (ProjectStatusPresenter.this.listener != null) ProjectStatusPresenter.this.listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
            }

            @Override
            public void onSuccess(Response<ProjectStatusListResponse> response) {
                // Progress is hidden before the body is handled, so it is cleared even when
                // handleResponse ends in an error dialog.
                ProjectStatusPresenter.this.hideProgress();
                ProjectStatusPresenter.this.handleResponse(response.body());
            }
        });
    }

}
