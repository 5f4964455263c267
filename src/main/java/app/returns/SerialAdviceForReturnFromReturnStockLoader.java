/*
 * Requests serial advice for returning a product from return stock and hands the
 * ProductDeliveryAdviceDTO to the ResultListener under requestTag. setDistributor and setProduct
 * store the objects whose ids loadReturnSerialAdvice copies into the search criteria. The call is
 * registered and enqueued with progress shown. The callback hides progress and sends the body
 * through handleReturnSerialAdviceResponse. A missing body or advice ends in an error dialog and
 * an ErrorResponse.
 */
package app.returns;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SerialAdviceForReturnFromReturnStockListResponse;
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

public class SerialAdviceForReturnFromReturnStockLoader extends BasePresenter {
    /**
     * Class-name hash that tells this loader's results apart from the main-stock serial loader;
     * both success and error carry it.
     */
    public static Integer requestTag = SerialAdviceForReturnFromReturnStockLoader.class.getName().hashCode();

    /**
     * Optional, and read only when the criteria are built, so it has to be set before
     * loadReturnSerialAdvice to take effect.
     */
    private DistributorDTO distributor;
    /**
     * Optional. Its id, when present, limits the request to that product.
     */
    private ProductDTO product;

    public SerialAdviceForReturnFromReturnStockLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Although the response type is named as a list, its data is a single advice object. Only a
     * null check follows checkResponse, and a null body fails in checkResponse or at getData.
     */
    private void handleReturnSerialAdviceResponse(SerialAdviceForReturnFromReturnStockListResponse response) {
        try {
            this.checkResponse(response);
            ProductDeliveryAdviceDTO deliveryAdvice = response.getData();
            if (deliveryAdvice == null) {
                throw new MissingDataException(context, "Data");
            }
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(deliveryAdvice, requestTag));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(this.context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        }
    }

    public void loadReturnSerialAdvice() {
        Retrofit client = ApiServiceProvider.getClient(context);
        DistributorDalleVikApi api = client.create(DistributorDalleVikApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        // The distributor and product ids are independent: either, both or neither may be sent
        // alongside the active flag.
        if (this.distributor != null) {
            criteria.setDistributorId(this.distributor.getId());
        }
        if (this.product != null) {
            criteria.setProductId(this.product.getId());
        }
        Call<SerialAdviceForReturnFromReturnStockListResponse> call = api.listSerialAdviceForReturnFromReturnStock(criteria);
        // Progress is shown before the call is enqueued and hidden in each callback before the
        // result is handled.
        this.showProgress();
        this.addCall(call);
        call.enqueue(
                new ApiCallback<SerialAdviceForReturnFromReturnStockListResponse>(this.context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure reaches the listener as an ErrorResponse, with no
                        // dialog from this branch.
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<SerialAdviceForReturnFromReturnStockListResponse> response) {
                        hideProgress();
                        handleReturnSerialAdviceResponse(response.body());
                    }
                });
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setProduct(ProductDTO product) {
        this.product = product;
    }
}
