/*
 * Fetches the products a distributor can return from main stock and hands the list to the
 * ResultListener under requestTag. setDistributor stores the distributor whose id goes into the
 * search criteria when loadProductAdvice runs. The request is enqueued with progress shown. The
 * callback hides progress before handleProductAdviceResponse unwraps the data and its content
 * list. Any missing piece leads to an error dialog and an ErrorResponse under the same tag.
 */
package app.returns;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponseData;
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

public class ProductAdviceForReturnFromMainStockLoader extends BasePresenter {
    /**
     * Class-name hash used on both success and error results, so a listener shared with the other
     * return loaders can tell which request answered.
     */
    public static Integer requestTag = ProductAdviceForReturnFromMainStockLoader.class.getName().hashCode();

    /**
     * Optional. It is read only at request time, so it has to be set before loadProductAdvice for
     * the request to be narrowed to that distributor.
     */
    private DistributorDTO distributor;

    public ProductAdviceForReturnFromMainStockLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null body, null data or null content all end in the catch. An empty list is passed on as a
     * normal result.
     */
    private void handleProductAdviceResponse(ProductAdviceForReturnFromMainStockListResponse response) {
        try {
            this.checkResponse(response);
            ProductAdviceForReturnFromMainStockListResponseData data = response.getData();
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

    public void loadProductAdvice() {
        Retrofit client = ApiServiceProvider.getClient(context);
        DistributorDalleVikApi api = client.create(DistributorDalleVikApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        // Without a distributor, only the active flag is sent.
        if (this.distributor != null) {
            criteria.setDistributorId(this.distributor.getId());
        }
        Call<ProductAdviceForReturnFromMainStockListResponse> call = api.listProductAdviceForReturnFromMainStock(criteria);
        // Progress is shown before enqueueing and hidden in each callback before any result
        // handling, so it is gone before an error dialog opens.
        this.showProgress();
        this.addCall(call);
        call.enqueue(
                new ApiCallback<ProductAdviceForReturnFromMainStockListResponse>(this.context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // No dialog is opened here; the listener alone receives the ErrorResponse.
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<ProductAdviceForReturnFromMainStockListResponse> response) {
                        hideProgress();
                        handleProductAdviceResponse(response.body());
                    }
                });
    }

    /**
     * Takes effect on the next loadProductAdvice call only; a request already in flight keeps the
     * criteria it was built with.
     */
    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }
}
