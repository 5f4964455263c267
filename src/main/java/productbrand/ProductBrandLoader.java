package productbrand;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductBrandListResponse;
import com.dalveno.generic.response.ProductBrandListResponseData;
import com.dalveno.padma.R;

import api.ProductBrandApi;

import errors.MissingDataException;

import common.TextFormatter;

import network.ApiCallback;
import network.ApiResponse;
import network.ErrorResponse;
import network.RecordingState;
import network.ResultListener;

import java.util.List;

import qa.b_2;
import qa.r_2;
import qa.s_2;

public class ProductBrandLoader extends RecordingState {

    public ProductBrandLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Derived from the class name, so every result this loader reports, success or error, carries
     * one fixed tag that tells it apart from other loaders' results.
     */
    public static Integer requestTag = ProductBrandLoader.class.getName().hashCode();


    public void load() {
        s_2 client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // Only active brands are requested; no other criteria are set.
        searchCriteriaDTO.setActive(true);
        b_2<ProductBrandListResponse> call = client.b(ProductBrandApi.class).list(searchCriteriaDTO);
        showProgress();
        executeCall(call);
        call.N(new ApiCallback<ProductBrandListResponse>(context) {
            @Override
            public void onSuccess(r_2<ProductBrandListResponse> response) {
                hideProgress();
                handleResponse(response.a());

            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure reports an ErrorResponse with the same tag, but no dialog is
                // shown here. With no listener the result is dropped.
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        });
    }

    /**
     * Success needs a body that passes checkResponse plus non-null data and content. An empty list
     * still counts as success.
     */
    private void handleResponse(ProductBrandListResponse body) {
        try {
            checkResponse(body);
            ProductBrandListResponseData data = body.getData();
            if (data == null) throw new MissingDataException(owner, "Data");
            List<ProductBrandDTO> productBrandList= data.getContent();
            if (productBrandList == null) throw new MissingDataException(owner, "List");
            if (listener != null) listener.onResult(new ApiResponse(productBrandList, requestTag));
        } catch (Exception e) {
            TextFormatter.showErrorDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
        }
    }
}
