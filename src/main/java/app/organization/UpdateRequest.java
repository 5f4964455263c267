/*
 * Looks up the organization record for an Android package name and hands it to a ResultListener.
 * loadOrganization enqueues the request, and on success handleOrganizationResponse requires both
 * data and an organization inside it before passing the OrganizationDTO on, tagged with TAG. A
 * problem in the body yields an error dialog plus an ErrorResponse. A transport failure yields
 * only the ErrorResponse, with no dialog.
 */
package app.organization;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import api.OrganizationApi;

import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.response.OrganizationAndroidAppInfoResponse;
import com.dalveno.generic.response.OrganizationAndroidAppInfoResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.StringUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateRequest extends BasePresenter {

    /**
     * Identifies this class's results in each ApiResponse it sends.
     */
    public static Integer TAG = UpdateRequest.class.getName().hashCode();

    public UpdateRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadOrganization(String androidPackageName) {
        // An empty package name, as StringUtils.isEmpty judges it, returns without a request or
        // any listener result.
        if (StringUtils.isEmpty(androidPackageName)) {
            return;
        }
        OrganizationApi api = ApiServiceProvider.getClient(context).create(OrganizationApi.class);
        Call<OrganizationAndroidAppInfoResponse> call = api.getOrganization(androidPackageName);
        addCall(call);
        call.enqueue(new ApiCallback<OrganizationAndroidAppInfoResponse>(context) {
            @Override
            public void onSuccess(Response<OrganizationAndroidAppInfoResponse> response) {
                hideProgress();
                handleOrganizationResponse(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), TAG));
                }
            }
        });
    }

    /**
     * Checks run in order: checkResponse, then data, then organization, and the first gap stops
     * processing. The MissingDataException carries "Data" or "Details", and its getMessage() text
     * is what the dialog shows.
     */
    private void handleOrganizationResponse(OrganizationAndroidAppInfoResponse response) {
        try {
            checkResponse(response);
            OrganizationAndroidAppInfoResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            OrganizationDTO organizationDTO = data.getOrganization();
            if (organizationDTO == null) {
                throw new MissingDataException(context, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(organizationDTO, TAG));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), TAG));
            }
        }
    }

}
