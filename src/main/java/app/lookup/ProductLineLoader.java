/*
 * Fetches product lines from the server with Retrofit and hands the list to the ResultListener,
 * tagged with requestId. fetchProductLines fills in default criteria, shows progress and enqueues
 * the call. The callback hides progress and picks a path by status. A 401 triggers a token refresh
 * and a dialog. A successful response, or any response with a body, goes to handleProductLines.
 * Otherwise the error body is parsed with Jackson as the same response type and handled the same
 * way. Any failure ends in an error dialog, and the listener is not called.
 */
package app.lookup;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductLineListResponse;
import com.dalveno.generic.response.ProductLineListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.ProductLineApi;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.BasePresenter;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductLineLoader extends BasePresenter {
    /**
     * Hash of the class name, so a listener shared by several loaders can tell which one answered.
     */
    public static Integer requestId = ProductLineLoader.class.getName().hashCode();
    public ProductLineLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleProductLines(ProductLineListResponse response) {
        try {
            checkResponse(response);
            ProductLineListResponseData data = response.getData();
            if(data == null) throw new MissingDataException("Data");
            List<ProductLineDTO> productLines = data.getContent();
            if(productLines == null) throw new MissingDataException("Product Line List");
            // The listener hears only on full success: a response that passes checkResponse and
            // has data and content.
            if(listener != null) listener.onResult(new ApiResponse(productLines, requestId));
        }catch(Exception ex) {
            showDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void fetchProductLines(SearchCriteriaDTO criteria) {
        Retrofit client = ApiServiceProvider.getClient(context);
        ProductLineApi service = client.create(ProductLineApi.class);
        // A null criteria becomes a new one. Active defaults to TRUE only when unset, so an
        // explicit FALSE is kept; the caller's object is changed in place.
        if(criteria == null) criteria = new SearchCriteriaDTO();
        if(criteria.getActive() == null) criteria.setActive(Boolean.TRUE);
        Call<ProductLineListResponse> call = service.list(criteria);
        showProgress();
        call.enqueue(new Callback<ProductLineListResponse>() {
            @Override
            public void onFailure(Call<ProductLineListResponse> call, Throwable t) {
                hideProgress();
                showDialog(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<ProductLineListResponse> call, Response<ProductLineListResponse> response) {
                hideProgress();
                // A 401 is handled before the success check. The request is not retried; the user
                // is told the token was refreshed.
                if(response.code() == 401) {
                    // unauthorized: refresh the token and tell the user
                    try {
                        AuthHelper.refreshToken(context);
                        showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                        showDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                }else if(response.isSuccessful() || response.body() != null) {
                    handleProductLines(response.body());
                }else {
                    // no body: read the error body as a regular response
                    try {
                        // The error payload is assumed to share the list response's JSON shape, so
                        // checkResponse can report the server's own error.
                        String errorResponse = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        ProductLineListResponse productLineResp = mapper.readValue(
                                errorResponse, ProductLineListResponse.class);
                        handleProductLines(productLineResp);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        showDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                }
            }
        });
    }
}
