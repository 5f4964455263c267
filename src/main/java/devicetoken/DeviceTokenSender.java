/*
 * Asks the server, through UserFirebaseInfoApi.deleteToken, to delete the push token set by
 * setToken, and reports to the listener as an ApiResponse tagged requestCode. send() builds the
 * request, shows progress, registers the call and runs it asynchronously, and both callbacks hide
 * progress first. A network failure or an empty body yields an ErrorResponse; otherwise the
 * BaseApproveResponse is passed on as received, so the listener has to inspect it.
 */
package devicetoken;

import android.content.Context;

import com.dalveno.generic.dto.UserFirebaseInfoDTO;
import com.dalveno.generic.response.BaseApproveResponse;

import api.UserFirebaseInfoApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Response;

/** Logout: tells the server to drop this device's push token; sends the reply under requestCode. */
public class DeviceTokenSender extends BasePresenter {
    public static Integer requestCode = DeviceTokenSender.class.getName().hashCode();

    private String token;

    public DeviceTokenSender(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Must be called before send(), or the request carries a null token.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void send() {
        UserFirebaseInfoDTO info = new UserFirebaseInfoDTO();
        info.setToken(token);
        Call<BaseApproveResponse> call = ApiServiceProvider.getClient(context).create(UserFirebaseInfoApi.class).deleteToken(info);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<BaseApproveResponse> response) {
                hideProgress();
                send(response.body() == null ? new ErrorResponse() : response.body());
            }
        });
    }

    /**
     * Overload taking the payload; skips delivery when no listener is set.
     */
    private void send(Object data) {
        if (listener != null) listener.onResult(new ApiResponse(data, requestCode));
    }

}
