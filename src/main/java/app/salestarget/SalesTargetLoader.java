package app.salestarget;

import createEditField.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProductSalesTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductSalesTargetListResponse;
import com.dalveno.generic.response.ProductSalesTargetListResponseData;
import com.dalveno.padma.R;

import getEngagementValues.ProductSalesTargetApi;

import createTextView.ApiResponse;
import createTextView.ErrorResponse;
import createTextView.ResponseCallback;
import createTextView.ResultListener;

import java.util.List;

import common.TextFormatter;

import qa.b_2;
import qa.r_2;
import qa.s_2;

import base.BaseLoader;

public class SalesTargetLoader extends BaseLoader {
    public static Integer requestId = SalesTargetLoader.class.getName().hashCode();
    public SalesTargetLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * On any failure the user gets a dialog and the listener still gets a result: an ErrorResponse
     * under the same requestId. Listeners must check the payload type, not just the id.
     */
    private void handleSalesTargets(ProductSalesTargetListResponse response) {
        try {
            validateResponse(response);
            ProductSalesTargetListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(entityName, "Data");
            List<ProductSalesTargetDTO> salesTargets = data.getContent();
            if (salesTargets == null) throw new MissingDataException(entityName, "List");
            if (listener != null) listener.onResult(new ApiResponse(salesTargets, requestId));
        } catch (Exception ex) {
            TextFormatter.showError(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void fetchSalesTargets() {
        s_2 client = ApiServiceProvider.getRetrofitClient(context);
        ProductSalesTargetApi service = client.b(ProductSalesTargetApi.class);
        SearchCriteriaDTO criteria = createSearchCriteria();
        b_2<ProductSalesTargetListResponse> call = service.list(criteria);
        showProgress();
        // Registration happens before call.N runs, so it precedes any callback.
        registerCall(call);
        call.N(new ResponseCallback<ProductSalesTargetListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onResponse(r_2<ProductSalesTargetListResponse> response) {
                hideProgress();
                // Every response, whatever its status, goes through handleSalesTargets for
                // validation.
                handleSalesTargets(response.a());
            }
        });
    }
}
