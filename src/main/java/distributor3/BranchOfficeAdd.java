/*
 * Wraps one branch office in a DistributorDTO that carries only the distributor id and sends it
 * with DistributorApi.addBranchOffice. The call is registered with the presenter and run
 * asynchronously, and both callbacks hide progress before reporting. On success the id from the
 * reply is written into the same office object, which is then delivered to the listener tagged
 * KEY. A network failure, or any exception while reading the reply, delivers an ErrorResponse, the
 * latter after an error dialog with the exception's message.
 */
package distributor3;

import android.content.Context;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;

import java.util.Collections;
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
 * Adds a branch office to a distributor (DistributorApi.addBranchOffice); delivers the office with
 * the id the server gave it, or an ErrorResponse, tagged KEY.
 */
public class BranchOfficeAdd extends BasePresenter {
    public static Integer KEY = BranchOfficeAdd.class.getName().hashCode();

    public BranchOfficeAdd(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void add(DistributorBranchOfficeDTO office, Long distributorId) {
        DistributorDTO distributor = new DistributorDTO();
        distributor.setId(distributorId);
        // singletonList is immutable and holds one element, so exactly this office is sent.
        distributor.setBranchOfficeList(Collections.singletonList(office));
        Call<BaseAddResponse> call = ApiServiceProvider.getClient(context).create(DistributorApi.class)
                .addBranchOffice(distributor);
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
                    // Mutates the caller's office, so anyone holding that object sees the new id
                    // too.
                    office.setId(response.body().getData().getId());
                    deliver(office);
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
