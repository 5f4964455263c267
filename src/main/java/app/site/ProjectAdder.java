/*
 * Creates a new project on the server through SiteApi.add and reports the new id. addProject
 * queues the call with progress shown and tracked; a failure sends an ErrorResponse. A completed
 * call goes to handleResponse, which needs data with a non-null id. It sends that Long id, or else
 * shows an error dialog and sends an ErrorResponse, and every result carries tag.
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

public class ProjectAdder extends BasePresenter {

    /**
     * identity tag
     */
    public static Integer tag = ProjectAdder.class.getName().hashCode();

    public ProjectAdder(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * handle success response
     */
    private void handleResponse(BaseAddResponse response) {
        try {
            // Checks run in order: the base check, then data, then id, so the first missing piece
            // decides the dialog message, "Data" or "Details".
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
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        }
    }


    /** add a new project on server */
    public void addProject(final ProjectDTO project) {
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        // A null project is replaced by an empty ProjectDTO, so the add request is always sent
        // with a body.
        ProjectDTO dto = project;
        if (dto == null) {
            dto = new ProjectDTO();
        }
        Call<BaseAddResponse> call = client.create(SiteApi.class).add(dto);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onFailure(Throwable tr) {
                        // Progress is closed first on both paths, before any listener call or
                        // dialog.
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
