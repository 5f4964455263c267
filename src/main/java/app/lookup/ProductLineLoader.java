package app.lookup;

import createEditField.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductLineListResponse;
import com.dalveno.generic.response.ProductLineListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.ProductLineApi;

import createTextView.ApiResponse;
import createTextView.AuthHelper;
import createTextView.RecordingState;
import createTextView.ResultListener;

import java.util.List;

import qa.b_2;
import qa.d_2;
import qa.r_2;
import qa.s_2;

public class ProductLineLoader extends RecordingState {
    /**
     * Derived from the fully qualified class name so the listener can tell which loader a result
     * came from. Renaming or moving the class changes the value.
     */
    public static Integer requestId = ProductLineLoader.class.getName().hashCode();
    public ProductLineLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Only a null data block or a null list is rejected. An empty list still reaches the listener.
     * Any failure, including one from validateResponse, becomes an error dialog and the listener
     * is not called.
     */
    private void handleProductLines(ProductLineListResponse response) {
        try {
            validateResponse(response);
            ProductLineListResponseData data = response.getData();
            if(data == null) throw new MissingDataException("Data");
            List<ProductLineDTO> productLines = data.getContent();
            if(productLines == null) throw new MissingDataException("Product Line List");
            if(listener != null) listener.onResult(new ApiResponse(productLines, requestId));
        }catch(Exception ex) {
            showError(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void fetchProductLines(SearchCriteriaDTO criteria) {
        s_2 client = ApiServiceProvider.getRetrofitClient(context);
        ProductLineApi service = client.b(ProductLineApi.class);
        // A null criteria becomes a fresh one. Active defaults to TRUE only when unset, so a
        // caller's explicit FALSE is kept.
        if(criteria == null) criteria = new SearchCriteriaDTO();
        if(criteria.getActive() == null) criteria.setActive(Boolean.TRUE);
        b_2<ProductLineListResponse> call = service.list(criteria);
        // Progress is shown before the call starts, and every callback branch hides it first.
        showProgress();
        call.N(new d_2<ProductLineListResponse>() {
            @Override
            public void a(b_2<ProductLineListResponse> call, Throwable t) {
                hideProgress();
                showError(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void b(b_2<ProductLineListResponse> call, r_2<ProductLineListResponse> response) {
                hideProgress();
                if(response.b() == 401) {
                    // unauthorized: refresh the token and tell the user
                    try {
                        AuthHelper.refreshToken(context);
                        showMessage(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }else if(response.e() || response.a() != null) {
                    handleProductLines(response.a());
                }else {
                    // no body: read the error body as a regular response
                    try {
                        String errorResponse = response.d().k0();
                        ObjectMapper mapper = new ObjectMapper();
                        ProductLineListResponse productLineResp = mapper.readValue(
                                errorResponse, ProductLineListResponse.class);
                        handleProductLines(productLineResp);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
