/*
 * Requests serial advice for returning a product from main stock and delivers the resulting
 * ProductDeliveryAdviceDTO to the ResultListener under requestTag. The distributor and product set
 * beforehand are copied into the search criteria when loadSerialAdvice runs. The call is enqueued
 * with progress shown. The callback hides progress and passes the body to
 * handleSerialAdviceResponse. A missing body or advice leads to an error dialog and an
 * ErrorResponse.
 */
package app.returns;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SerialAdviceForReturnFromMainStockResponse;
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

public class SerialAdviceForReturnFromMainStockLoader extends BasePresenter {
    /**
     * Class-name hash carried by both success and error results, so a shared listener can match
     * them to this loader.
     */
    public static Integer requestTag = SerialAdviceForReturnFromMainStockLoader.class.getName().hashCode();

    /**
     * Optional. When set before loadSerialAdvice, its id narrows the request to that distributor.
     */
    private DistributorDTO distributor;
    /**
     * Optional. When set before loadSerialAdvice, its id narrows the request to that product.
     */
    private ProductDTO product;

    public SerialAdviceForReturnFromMainStockLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The body's data is the advice object itself, with no list wrapper, so only one null check
     * follows checkResponse. A null body fails in checkResponse or at getData and lands in the
     * catch.
     */
    private void handleSerialAdviceResponse(SerialAdviceForReturnFromMainStockResponse response) {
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

    public void loadSerialAdvice() {
        Retrofit client = ApiServiceProvider.getClient(context);
        DistributorDalleVikApi api = client.create(DistributorDalleVikApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        // Each id is added only when its object is set. With neither set, only the active flag
        // goes out.
        if (this.distributor != null) {
            criteria.setDistributorId(this.distributor.getId());
        }
        if (this.product != null) {
            criteria.setProductId(this.product.getId());
        }
        Call<SerialAdviceForReturnFromMainStockResponse> call = api.getSerialAdviceForReturnFromMainStock(criteria);
        // Progress is shown before enqueueing and hidden in both callbacks before handling, so it
        // is gone before any dialog.
        this.showProgress();
        this.addCall(call);
        call.enqueue(
                new ApiCallback<SerialAdviceForReturnFromMainStockResponse>(this.context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure sends only an ErrorResponse; no dialog is opened
                        // from here.
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<SerialAdviceForReturnFromMainStockResponse> response) {
                        hideProgress();
                        handleSerialAdviceResponse(response.body());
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
