/*
 * Fetches the active product brands from ProductBrandApi and reports them to a ResultListener.
 * load builds the criteria, shows progress and enqueues the call. Either callback hides progress;
 * success goes through handleResponse, which checks the body and unwraps data, then content. Every
 * outcome ends in one ApiResponse tagged with requestTag, holding either the brand list or an
 * ErrorResponse.
 */
package productbrand;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductBrandListResponse;
import com.dalveno.generic.response.ProductBrandListResponseData;
import com.dalveno.padma.R;

import api.ProductBrandApi;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.BasePresenter;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductBrandLoader extends BasePresenter {

    public ProductBrandLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The hash of this class's name, sent with every ApiResponse this loader emits so the listener
     * can tell these results apart from those of other requests.
     */
    public static Integer requestTag = ProductBrandLoader.class.getName().hashCode();


    public void load() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setActive(true);
        Call<ProductBrandListResponse> call = client.create(ProductBrandApi.class).list(searchCriteriaDTO);
        // Progress is shown before enqueueing, and both callbacks hide it, so it is dismissed on
        // success and on failure.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ProductBrandListResponse>(context) {
            @Override
            public void onSuccess(Response<ProductBrandListResponse> response) {
                hideProgress();
                handleResponse(response.body());

            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure shows no dialog here and only sends an ErrorResponse to a
                // non-null listener.
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        });
    }

    private void handleResponse(ProductBrandListResponse body) {
        try {
            // checkResponse runs inside the try, so anything it throws takes the same path as
            // missing data: an error dialog with the exception message, then an ErrorResponse. An
            // empty but present list counts as success.
            checkResponse(body);
            ProductBrandListResponseData data = body.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<ProductBrandDTO> productBrandList= data.getContent();
            if (productBrandList == null) throw new MissingDataException(resources, "List");
            if (listener != null) listener.onResult(new ApiResponse(productBrandList, requestTag));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
        }
    }
}
