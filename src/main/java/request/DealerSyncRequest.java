/*
 * Fetches one dealer by id, as the server stored it, so the registration screen can keep it
 * locally. The listener gets the DealerDTO tagged KEY, or an ErrorResponse.
 */
package request;

import android.content.Context;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.response.DealerDetailsResponse;
import com.dalveno.generic.response.DealerDetailsResponseData;
import com.dalveno.padma.R;

import api.DealerApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Response;

public class DealerSyncRequest extends BasePresenter {
    /**
     * Tag set on every ApiResponse this class sends, so a listener shared by several requests can
     * tell this result apart; it is the String hash of the fully qualified class name, so it is
     * the same on every run.
     */
    public static final Integer KEY = DealerSyncRequest.class.getName().hashCode();

    public DealerSyncRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void execute(Long dealerId) {
        Call<DealerDetailsResponse> call = ApiServiceProvider.getClient(context).create(DealerApi.class).getById(dealerId);
        // The progress indicator shown here is hidden first thing in both callbacks below.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DealerDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<DealerDetailsResponse> response) {
                hideProgress();
                try {
                    // A null body ends in the catch either way, through checkResponse or through
                    // the NullPointerException on the next line.
                    checkResponse(response.body());
                    DealerDetailsResponseData data = response.body().getData();
                    if (data == null) throw new MissingDataException(resources, "Data");
                    DealerDTO dealer = data.getDealer();
                    // Missing data or a missing dealer is turned into an exception so it takes the
                    // same error path as a rejected response.
                    if (dealer == null) throw new MissingDataException(resources, "Details");
                    listener.onResult(new ApiResponse(dealer, KEY));
                } catch (Exception e) {
                    showDialog(R.string.dialog_title_error, e.getMessage());
                    listener.onResult(new ApiResponse(new ErrorResponse(), KEY));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // Unlike the catch above, a transport failure shows no dialog; the listener still
                // gets an ErrorResponse under the same KEY.
                listener.onResult(new ApiResponse(new ErrorResponse(), KEY));
            }
        });
    }
}
