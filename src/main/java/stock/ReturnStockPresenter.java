/*
 * Fetches a distributor's returned stock for the given criteria and delivers the list to the
 * ResultListener. fetchReturnStock enqueues a plain Retrofit callback and branches on the reply. A
 * 401 refreshes the token and shows a notice. A successful reply, or any reply with a body, goes
 * to handleResponse. Any other reply's error body is parsed into the same response type.
 * handleResponse checks the response, unwraps data and content, and passes the list on. Every
 * failure that reaches a dialog stops there: the listener is called only with a list, never with
 * an ErrorResponse.
 */
package stock;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import api.BaseSiteProductLineDao;

import com.dalveno.generic.dto.ReturnStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorReturnStockListResponse;
import com.dalveno.generic.response.DistributorReturnStockListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.base.AuthHelper;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ResultListener;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for Return Stock Details
 */
public class ReturnStockPresenter extends BasePresenter {

    /**
     * Hash of the fully qualified class name, used as the id on each ApiResponse this presenter
     * sends.
     */
    public static Integer messageId = ReturnStockPresenter.class.getName().hashCode();

    public ReturnStockPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the response from the api server
     *
     * @param response parsed response
     */
    private void handleResponse(DistributorReturnStockListResponse response) {
        try {
            // Must run before the unwrapping below, so a rejected response ends in the catch
            // block.
            checkResponse(response);
            DistributorReturnStockListResponseData data = response.getData();
            if (data == null) throw new MissingDataException("Data");
            List<ReturnStockDTO> list = data.getContent();
            // Only a null content list throws; an empty list still reaches the listener.
            if (list == null) throw new MissingDataException("Return Stock List");
            if (listener != null) listener.onResult(new ApiResponse(list, messageId));
        } catch (Exception ex) {
            // Covers checkResponse failures and both missing-data cases; the listener is not
            // notified.
            showDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    /**
     * Fetches return stock for a distributor
     *
     * @param criteria criteria
     */
    public void fetchReturnStock(SearchCriteriaDTO criteria) {
        // The criteria goes to the API as given, with no null check in this method.
        Call<DistributorReturnStockListResponse> call = ApiServiceProvider.getClient(context)
                .create(BaseSiteProductLineDao.class).getReturnStock(criteria);
        showProgress();
        call.enqueue(new Callback<DistributorReturnStockListResponse>() {
            @Override
            public void onFailure(Call<DistributorReturnStockListResponse> call, Throwable t) {
                // Transport failures such as no connection end here, with hiding progress and a
                // dialog but no listener call.
                hideProgress();
                showDialog(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<DistributorReturnStockListResponse> call, Response<DistributorReturnStockListResponse> response) {
                hideProgress();
                // On a 401 nothing is retried; after the token refresh the caller has to request
                // return stock again.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // refresh the token
                    try {
                        AuthHelper.refreshToken(context);
                        showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        // If the refresh throws, the failure is only logged and no dialog appears.
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleResponse(response.body());
                } else { // parse the error body
                    // The error body is read as the normal response type so its message goes
                    // through handleResponse. Parse failures end in the error dialog.
                    try {
                        String str = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        DistributorReturnStockListResponse resp = mapper.readValue(str, DistributorReturnStockListResponse.class);
                        handleResponse(resp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                }
            }
        });
    }
}
