/*
 * Submits a retailer-to-dealer order to the order service and passes the full response body to the
 * listener under requestId once the server returns an id. submitOrder sends the request behind a
 * progress indicator, and handleSubmitResponse needs both data and an id in it. Any missing part
 * or exception becomes an error dialog and an ErrorResponse.
 */
package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Task class for Order Submit
 */
public class OrderSubmitTask extends app.base.BasePresenter {

    /**
     * Identifies submit results to the listener; it is the class name's String hash.
     */
    public static Integer requestId = OrderSubmitTask.class.getName().hashCode();

    public OrderSubmitTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    private void handleSubmitResponse(BaseAddResponse body) {
        try {
            checkResponse(body);
            BaseAddResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(resources, "Data");
            // A reply with data but no id is reported as missing details, not as success.
            if (data.getId() == null) throw new app.exception.MissingDataException(resources, "Details");
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(body, requestId));
            }
        } catch (Exception ex) {
            app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
            }
        }
    }

    public void submitOrder(RetailerToDealerOrderDTO dto) {
        // Unlike confirm and save, a null DTO is replaced by an empty one, so a request is still
        // sent.
        if (dto == null) {
            dto = new RetailerToDealerOrderDTO();
        }
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<BaseAddResponse> call = client.create(OrderService.class).submit(dto);
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> data) {
                hideProgress();
                handleSubmitResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failure hides progress and sends an ErrorResponse without a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }
}
