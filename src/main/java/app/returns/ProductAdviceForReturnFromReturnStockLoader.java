/*
 * Fetches the products a distributor can return from return stock and delivers the list to the
 * ResultListener under requestTag. The distributor stored by setDistributor supplies the id put
 * into the search criteria when loadReturnStockAdvice runs. The call is registered with the base
 * presenter and enqueued while progress shows. The callback hides progress and hands the body to
 * handleReturnStockAdviceResponse. A missing body, data or content list results in an error dialog
 * and an ErrorResponse.
 */
package app.returns;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponseData;
import com.dalveno.padma.R;

import api.DistributorDalleVikApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class ProductAdviceForReturnFromReturnStockLoader extends BasePresenter {
    /**
     * Class-name hash that separates this loader's results from those of the main-stock loader;
     * both success and error carry it.
     */
    public static Integer requestTag = ProductAdviceForReturnFromReturnStockLoader.class.getName().hashCode();

    /**
     * Optional, and read only when the request is built, so it has to be set before
     * loadReturnStockAdvice.
     */
    private DistributorDTO distributor;

    public ProductAdviceForReturnFromReturnStockLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null body fails in checkResponse or at getData. Null data fails as "Data" and null content
     * as "List". An empty list is still a success.
     */
    private void handleReturnStockAdviceResponse(ProductAdviceForReturnFromReturnStockListResponse response) {
        try {
            this.checkResponse(response);
            ProductAdviceForReturnFromReturnStockListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            List<ProductDTO> productAdviceList = data.getContent();
            if (productAdviceList == null) {
                throw new MissingDataException(context, "List");
            }
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(productAdviceList, requestTag));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(this.context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        }
    }

    public void loadReturnStockAdvice() {
        Retrofit client = ApiServiceProvider.getClient(context);
        DistributorDalleVikApi api = client.create(DistributorDalleVikApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        // With no distributor set, the criteria carry only the active flag.
        if (this.distributor != null) {
            criteria.setDistributorId(this.distributor.getId());
        }
        Call<ProductAdviceForReturnFromReturnStockListResponse> call = api.listProductAdviceForReturnFromReturnStock(criteria);
        // Progress is shown before enqueueing, and both callbacks hide it first, so it never stays
        // up behind the error dialog.
        this.showProgress();
        this.addCall(call);
        call.enqueue(
                new ApiCallback<ProductAdviceForReturnFromReturnStockListResponse>(this.context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure reaches the listener as an ErrorResponse with no
                        // dialog from this branch.
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<ProductAdviceForReturnFromReturnStockListResponse> response) {
                        hideProgress();
                        handleReturnStockAdviceResponse(response.body());
                    }
                });
    }

    /**
     * Affects only later loadReturnStockAdvice calls, not a request already enqueued.
     */
    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
