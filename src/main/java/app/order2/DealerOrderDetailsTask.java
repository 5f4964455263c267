/*
 * Fetches one dealer order by record id and passes the DealerOrderDTO itself to the listener, or
 * an ErrorResponse on failure. fetchDetails shows progress, registers the call with addCall and
 * enqueues it. Both callbacks dismiss progress first. handleDetailsResponse then checks, in order,
 * the response, its data and the order it holds.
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

public class DealerOrderDetailsTask extends BasePresenter {
    public static Integer requestCode = DealerOrderDetailsTask.class.getName().hashCode();

    public DealerOrderDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }


    /**
     * method to handle details response
     */
    private void handleDetailsResponse(DealerOrderDetailsResponse response) {
        // Any failure here shows an error dialog before the listener is notified, so the user sees
        // the message even when there is no listener.
        try {
            checkResponse(response);
            DealerOrderDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            DealerOrderDTO dealerOrder = data.getDealerOrder();
            if (dealerOrder == null) {
                throw new MissingDataException(resources, "Details");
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
     * method to fetch details
     */
    public void fetchDetails(Long recordId) {
        // recordId is passed to the API without a check, including when it is null.
        Call<DealerOrderDetailsResponse> call = ApiServiceProvider.getClient(context)
                .create(DealerOrderApi.class).details(recordId);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DealerOrderDetailsResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // Transport errors only notify the listener. Unlike validation failures, they show
                // no dialog here.
                hideProgress();
                if (listener != null) {
                    ErrorResponse response = new ErrorResponse();
                    listener.onResult(new ApiResponse(response, requestCode));
                }
            }

            @Override
            public void onSuccess(Response<DealerOrderDetailsResponse> response) {
                hideProgress();
                DealerOrderDetailsTask.this.handleDetailsResponse(response.body());
            }
        });
    }
}
