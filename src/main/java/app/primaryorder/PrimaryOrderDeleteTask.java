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
import app.text.TextFormatter;

import qa.b_2;
import qa.r_2;
import qa.s_2;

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
        s_2 client = ApiServiceProvider.getClient(context);
        PrimaryOrderService service = client.b(PrimaryOrderService.class);
        b_2<BaseAddResponse> call = service.closePrimaryOrder(id);
        showProgress();
        trackCall(call);
        call.N(
                new ApiCallback<BaseAddResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
                        }
                    }

                    @Override
                    public void onSuccess(r_2<BaseAddResponse> response) {
                        hideProgress();
                        BaseAddResponse body = response.a();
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
            if (data == null) throw new MissingDataException(entityName, "Data");
            if (listener != null) {
                listener.onResult(new ApiResponse(response, requestId));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }
}
