/*
 * Sends changes to an existing project through SiteApi.update and reports the id the server
 * returns. updateProject queues the call with progress shown and tracked. On completion,
 * handleResponse requires data with a non-null id and passes that Long id to the listener. A
 * failed call, missing data or any other exception yields an ErrorResponse; the last two show an
 * error dialog first. Every result is labelled with tag.
 */
package app.site;

import android.content.Context;

import api.SiteApi;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class ProjectUpdater extends BasePresenter {

    /**
     * identity tag
     */
    public static Integer tag = ProjectUpdater.class.getName().hashCode();

    public ProjectUpdater(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * handle success response
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            // The listener receives the id from the response, not the one in the submitted
            // project.
            Long id = data.getId();
            if (id == null) {
                throw new MissingDataException(context, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(id, tag));
            }
        } catch (Exception e) {
            // The dialog text comes from the exception's message, for example the one built from
            // "Data" or "Details" above.
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        }
    }

    /**
     * update project
     */
    public void updateProject(final ProjectDTO project) {
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        // project is passed to update as given; unlike the add and save paths, no null handling
        // happens here.
        Call<BaseAddResponse> call = client.create(SiteApi.class).update(project);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onFailure(Throwable tr) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), tag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        hideProgress();
                        handleResponse(response.body());
                    }
                }
        );
    }
}
