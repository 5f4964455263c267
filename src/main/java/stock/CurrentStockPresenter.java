/*
 * Requests current product stock for caller-supplied criteria and delivers the stock list to the
 * ResultListener. fetchStock enqueues a plain Retrofit callback and sorts each reply by status. A
 * 401 triggers a token refresh and a notice. A successful reply, or any reply with a body, goes to
 * handleResponse. Anything else has its error body parsed with Jackson into the same response type
 * and handled the same way. Network, parse and missing-data failures show an error dialog, and
 * none of them calls the listener; it only ever receives a stock list.
 */
package stock;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import api.BaseSiteProductLineDao;

import com.dalveno.generic.dto.ProductStockDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CurrentStockOfProductsListResponse;
import com.dalveno.generic.response.CurrentStockOfProductsListResponseData;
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
 * Presenter for Current Stock
 */
public class CurrentStockPresenter extends BasePresenter {

    /**
     * Hash of the fully qualified class name, attached to the ApiResponse so a listener can tell
     * this presenter's result apart.
     */
    public static Integer messageId = CurrentStockPresenter.class.getName().hashCode();

    public CurrentStockPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the response from the api server
     *
     * @param response parsed response
     */
    private void handleResponse(CurrentStockOfProductsListResponse response) {
        try {
            // Checked first, so a rejected response ends in the error dialog instead of being
            // unwrapped.
            checkResponse(response);
            CurrentStockOfProductsListResponseData data = response.getData();
            if (data == null) throw new MissingDataException("Data");
            List<ProductStockDTO> list = data.getContent();
            if (list == null) throw new MissingDataException("Stock List");
            // Reached only when both data and content are present; an empty list is still passed
            // on as a result.
            if (listener != null) listener.onResult(new ApiResponse(list, messageId));
        } catch (Exception ex) {
            // Errors here only show a dialog; unlike a success, the listener gets no
            // ErrorResponse.
            showDialog(R.string.dialog_title_error,ex.getMessage());
        }
    }

    /**
     * Fetches current stock for the given criteria
     *
     * @param criteria criteria
     */
    public void fetchStock(SearchCriteriaDTO criteria) {
        // A null criteria returns before any request, so no progress is shown and the listener
        // hears nothing.
        if (criteria == null) return;
        Call<CurrentStockOfProductsListResponse> call = ApiServiceProvider.getClient(context)
                .create(BaseSiteProductLineDao.class).getCurrentStock(criteria);
        showProgress();
        call.enqueue(new Callback<CurrentStockOfProductsListResponse>() {
            @Override
            public void onFailure(Call<CurrentStockOfProductsListResponse> call, Throwable t) {
                hideProgress();
                showDialog(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<CurrentStockOfProductsListResponse> call, Response<CurrentStockOfProductsListResponse> response) {
                hideProgress();
                // A 401 is not retried: the token is refreshed and the user is told, so stock is
                // fetched again only if fetchStock is called again.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // refresh the token
                    try {
                        AuthHelper.refreshToken(context);
                        showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        // A failed refresh is only logged; the user sees no dialog in that case.
                        e.printStackTrace();
                    }
                } else if (response.isSuccessful() || response.body() != null) {
                    handleResponse(response.body());
                } else { // parse the error body
                    try {
                        // The raw error text is mapped onto the normal response type, so an error
                        // payload with the same shape reaches handleResponse and its message is
                        // shown.
                        String str = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        CurrentStockOfProductsListResponse resp = mapper.readValue(str, CurrentStockOfProductsListResponse.class);
                        handleResponse(resp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Reached when the error body is missing, unreadable or not in the
                        // expected shape; the exception text becomes the dialog message.
                        showDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                }
            }
        });
    }
}
