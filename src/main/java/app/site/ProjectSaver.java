/*
 * Saves a project through SiteApi.save and reports the id the server returns. saveProject skips
 * null input; otherwise it shows progress, tracks and queues the call. Its callback closes
 * progress and routes the body to handleResponse, or sends an ErrorResponse on failure.
 * handleResponse requires both data and its id, and sends the Long id on success or an
 * ErrorResponse plus an error dialog otherwise, always labelled with tag.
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

public class ProjectSaver extends BasePresenter {

    /**
     * identity tag
     */
    public static Integer tag = ProjectSaver.class.getName().hashCode();

    public ProjectSaver(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * handle success response
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            // Null data raises MissingDataException with "Data" and a null id raises it with
            // "Details". Both land in the catch, whose message fills the error dialog before the
            // listener gets the ErrorResponse.
            checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingDataException(context, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(id, tag));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        }
    }

    /** save project */
    public void saveProject(ProjectDTO dto) {
        // A null dto returns before any progress or network work, and the listener is never
        // called, so a caller waiting on a result gets none.
        if (dto == null) {
            return;
        }
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        SiteApi api = client.create(SiteApi.class);
        // call api
        Call<BaseAddResponse> call = api.save(dto);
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
