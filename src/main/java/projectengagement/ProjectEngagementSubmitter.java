package projectengagement;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.padma.R;

import api.ProjectEngagementApi;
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
 * Sends a project (site) visit to projectEngagement/add and sends the new id (Long) under TAG. A
 * transport failure sends an ErrorResponse carrying its message (the callers treat a message
 * about the xid as an already-sent visit); a reply without an id shows an error and sends an
 * empty ErrorResponse. A null visit is not sent.
 */
public class ProjectEngagementSubmitter extends BasePresenter {
    public static Integer TAG = ProjectEngagementSubmitter.class.getName().hashCode();

    public ProjectEngagementSubmitter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void submit(EngagementDTO engagement) {
        if (engagement == null) return;
        Call<BaseAddResponse> call = ApiServiceProvider.getClient(context)
                .create(ProjectEngagementApi.class).add(engagement);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                ErrorResponse error = new ErrorResponse();
                error.setMessage(t.getMessage());
                send(error);
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException(TAG, "Data");
                    Long id = response.body().getData().getId();
                    if (id == null) throw new MissingDataException(TAG, "Details");
                    send(id);
                } catch (Exception e) {
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        if (listener != null) listener.onResult(new ApiResponse(data, TAG));
    }
}
