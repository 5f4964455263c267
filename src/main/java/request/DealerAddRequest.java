/*
 * Sends a new dealer to the server. The listener gets the BaseAddResponse itself, tagged KEY (the
 * registration screen checks it and reads the new id), or an ErrorResponse with the failure.
 */
package request;

import android.content.Context;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.response.BaseAddResponse;

import api.DealerApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Response;

public class DealerAddRequest extends BasePresenter {
    public static final Integer KEY = DealerAddRequest.class.getName().hashCode();

    public DealerAddRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void execute(DealerDTO dealer) {
        Call<BaseAddResponse> call = ApiServiceProvider.getClient(context).create(DealerApi.class).add(dealer);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                listener.onResult(new ApiResponse(response.body(), KEY));
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                ErrorResponse error = new ErrorResponse();
                error.setMessage(t.getMessage());
                listener.onResult(new ApiResponse(error, KEY));
            }
        });
    }
}
