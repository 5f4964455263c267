/*
 * Fetches the full details of an engagement the caller already holds, using only its id. Progress
 * is shown for the whole call and both callbacks end in send, which skips a null listener; a
 * problem with the reply shows an error dialog first.
 */
package submitIfValid;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.EngagementDetailsResponse;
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
 * Loads one project (site) visit from the server and sends its EngagementDTO under TAG (an
 * ErrorResponse on any failure). A visit without an id is not asked for.
 */
public class ProjectLoadPresenter extends BasePresenter {
    public static Integer TAG = ProjectLoadPresenter.class.getName().hashCode();

    public ProjectLoadPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load(EngagementDTO engagement) {
        // This early return sends nothing and shows no progress, so a listener waiting on TAG gets
        // no result for a null engagement or one without an id.
        if (engagement == null || engagement.getId() == null) return;
        Call<EngagementDetailsResponse> call = ApiServiceProvider.getClient(context)
                .create(ProjectEngagementApi.class).getById(engagement.getId());
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<EngagementDetailsResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<EngagementDetailsResponse> response) {
                hideProgress();
                try {
                    // A null body reaches the catch through checkResponse or the
                    // NullPointerException on the next line.
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException(TAG, "Data");
                    EngagementDTO details = response.body().getData().getEngagement();
                    // Data that is present but holds no engagement is treated the same as no data.
                    if (details == null) throw new MissingDataException(TAG, "Details");
                    send(details);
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
