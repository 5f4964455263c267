/*
 * Sends a branch office to DistributorApi.updateBranchLocation as it stands, without changing it
 * locally, and reports through the listener tagged KEY. The call is registered with the presenter
 * and run asynchronously, and both callbacks hide progress first. A reply that passes
 * checkResponse and carries data delivers the data's id. A network failure delivers an
 * ErrorResponse; any exception while reading the reply first shows an error dialog with its
 * message and then delivers one.
 */
package distributor3;

import android.content.Context;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.padma.R;

import api.DistributorApi;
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
 * Moves a branch office to the position it carries (DistributorApi.updateBranchLocation); delivers
 * the office's id, or an ErrorResponse, tagged KEY.
 */
public class BranchOfficeLocationUpdate extends BasePresenter {
    public static Integer KEY = BranchOfficeLocationUpdate.class.getName().hashCode();

    public BranchOfficeLocationUpdate(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void update(DistributorBranchOfficeDTO office) {
        Call<BaseAddResponse> call = ApiServiceProvider.getClient(context).create(DistributorApi.class)
                .updateBranchLocation(office);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                deliver(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) {
                        throw new MissingDataException(resources, "Data");
                    }
                    // Only the id is delivered, not the office; the caller keeps its own office
                    // object unchanged.
                    deliver(response.body().getData().getId());
                } catch (Exception ex) {
                    TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
                    deliver(new ErrorResponse());
                }
            }
        });
    }

    /**
     * Skips delivery when no listener is set.
     */
    private void deliver(Object data) {
        if (listener != null) {
            listener.onResult(new ApiResponse(data, KEY));
        }
    }
}
