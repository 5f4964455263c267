/*
 * Looks up a dealer order's details by sending the order DTO itself, then passes the returned
 * DealerOrderDTO to the listener, or an ErrorResponse on failure. It follows the same flow as the
 * id-based details task. Progress is shown, the call is registered and enqueued, progress is
 * dismissed in both callbacks, and handleDetailsResponse then checks the body.
 */
package app.order2;

import android.content.Context;

import api.DealerOrderApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import app.exception.MissingDataException;
import retrofit2.Call;
import retrofit2.Response;
import app.util.TextFormatter;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.response.DealerOrderDetailsResponse;
import com.dalveno.generic.response.DealerOrderDetailsResponseData;
import com.dalveno.padma.R;

public class DealerOrderDetailsFetchTask extends BasePresenter {
    public static Integer requestCode = DealerOrderDetailsFetchTask.class.getName().hashCode();

    public DealerOrderDetailsFetchTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * method to handle details response
     */
    private void handleDetailsResponse(DealerOrderDetailsResponse response) {
        try {
            checkResponse(response);
            DealerOrderDetailsResponseData data = response.getData();
            if (data == null) {
                // These exceptions are built from a label alone, without resourceContext, unlike
                // in the sibling tasks.
                throw new MissingDataException("Data");
            }
            DealerOrderDTO dealerOrder = data.getDealerOrder();
            if (dealerOrder == null) {
                throw new MissingDataException("Dealer Order");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(dealerOrder, requestCode));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ErrorResponse errorResponse = new ErrorResponse();
                listener.onResult(new ApiResponse(errorResponse, requestCode));
            }
        }
    }

    /**
     * method to fetch details by order
     */
    public void fetchDetailsByOrder(DealerOrderDTO order) {
        // A null order returns at once, with no progress, no request and no listener callback.
        if(order==null){
            return;
        }
        Call<DealerOrderDetailsResponse> call = ApiServiceProvider.getClient(context)
                .create(DealerOrderApi.class).detailsByOrder(order);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DealerOrderDetailsResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // Network errors reach the listener as an ErrorResponse without any error dialog,
                // whereas validation failures show one.
                hideProgress();
                if (listener != null) {
                    ErrorResponse response = new ErrorResponse();
                    listener.onResult(new ApiResponse(response, requestCode));
                }
            }

            @Override
            public void onSuccess(Response<DealerOrderDetailsResponse> response) {
                hideProgress();
                DealerOrderDetailsFetchTask.this.handleDetailsResponse(response.body());
            }
        });
    }
}
