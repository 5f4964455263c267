package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import qa.b_2;
import qa.r_2;
import qa.s_2;

/**
 * Task class for Order Submit
 */
public class OrderSubmitTask extends createTextView.ApiTask {

    /**
     * Results from this task carry this id, taken from the hash of the fully qualified class name.
     */
    public static Integer requestId = OrderSubmitTask.class.getName().hashCode();

    public OrderSubmitTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Success needs data with a non-null id. The listener then gets the whole response body, not
     * just the id.
     */
    private void handleSubmitResponse(BaseAddResponse body) {
        try {
            validateResponse(body);
            BaseAddResponseData data = body.getData();
            if (data == null) throw new createEditField.MissingDataException(name, "Data");
            if (data.getId() == null) throw new createEditField.MissingDataException(name, "Details");
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(body, requestId));
            }
        } catch (Exception ex) {
            Utils.DialogUtils.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
            }
        }
    }

    public void submitOrder(RetailerToDealerOrderDTO dto) {
        // A null order is replaced by an empty DTO, so a request is still sent and a non-null
        // listener still hears back.
        if (dto == null) {
            dto = new RetailerToDealerOrderDTO();
        }
        s_2 client = ApiServiceProvider.getClient(context);
        b_2<BaseAddResponse> call = client.b(OrderService.class).submit(dto);
        showProgress();
        trackCall(call);
        // Progress is hidden first in both callbacks. A failed call shows no dialog.
        call.N(new createTextView.ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(r_2<BaseAddResponse> data) {
                hideProgress();
                handleSubmitResponse(data.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
                }
            }
        });
    }
}
