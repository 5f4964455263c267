/*
 * Sends a request to close one primary order by its id and reports the outcome to a
 * ResultListener. deleteOrder gets the service, shows progress and registers the call with
 * trackCall, then hands call.N an ApiCallback. That callback hides progress on both paths and
 * passes a successful reply to handleDeleteResponse. Every outcome reaches the listener tagged
 * with requestId: the reply itself on success, or an empty ErrorResponse otherwise.
 */
package app.primaryorder;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import api.PrimaryOrderService;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrimaryOrderDeleteTask extends BasePresenter {
    /**
     * Hash of the class name, attached to every ApiResponse this task emits so that a listener
     * shared with other tasks can tell these results apart.
     */
    public static Integer requestId = PrimaryOrderDeleteTask.class.getName().hashCode();

    public PrimaryOrderDeleteTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void deleteOrder(Long id) {
        Retrofit client = ApiServiceProvider.getClient(context);
        PrimaryOrderService service = client.create(PrimaryOrderService.class);
        Call<BaseAddResponse> call = service.closePrimaryOrder(id);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseAddResponse> response) {
                        hideProgress();
                        BaseAddResponse body = response.body();
                        handleDeleteResponse(body);
                    }
                }
        );
    }

    /**
     * On success the listener gets the whole reply, not just its data. A null reply, a failing
     * checkResponse or null data all end in the catch block, which shows the exception message in
     * an error dialog and then sends an ErrorResponse.
     */
    private void handleDeleteResponse(BaseAddResponse response) {
        try {
            this.checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            if (listener != null) {
                listener.onResult(new ApiResponse(response, requestId));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }
}
