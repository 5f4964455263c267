/*
 * Fetches a single product by id from the server and reports it to an optional listener.
 * fetchDetails builds the API from the shared Retrofit client, shows progress and enqueues the
 * call. Both callbacks hide progress first. The success path passes the body to handleResponse,
 * which checks it and delivers either the ProductDTO or an ErrorResponse, each tagged with
 * requestCode, so every completed request yields one onResult.
 */
package app.product;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.TextFormatter;
import app.util.ApiServiceProvider;

import api.ProductApi;

import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.response.ProductDetailsResponse;
import com.dalveno.generic.response.ProductDetailsResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductDetailLoader extends BasePresenter {
    /**
     * Derived from the fully qualified class name's String hashCode, so the value is the same on
     * every run. A listener that serves several loaders can use it to tell this loader's results
     * apart.
     */
    public static Integer requestCode = ProductDetailLoader.class.getName().hashCode();

    public ProductDetailLoader(@NonNull Context context, @Nullable ResultListener listener) {
        super(context, listener);
    }

    /**
     * call http request
     */
    public void fetchDetails(Long id) {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        ProductApi productApi = retrofitClient.create(ProductApi.class);
        Call<ProductDetailsResponse> apiCall = productApi.getById(id);
        // Progress is shown before the call is enqueued and hidden at the start of both onFailure
        // and onSuccess, so any completed request clears it.
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<ProductDetailsResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    // A failed call still produces a result: an empty ErrorResponse carrying the
                    // same requestCode as a success would.
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<ProductDetailsResponse> response) {
                hideProgress();
                ProductDetailsResponse body = response.body();
                handleResponse(body);
            }
        });
    }

    /**
     * handle http response
     */
    private void handleResponse(ProductDetailsResponse response) {
        // Every exception thrown in this block lands in the catch and becomes the error result.
        // That includes a NullPointerException at response.getData() if a null body gets past
        // validateResponse.
        try {
            // check for errors
            checkResponse(response);
            // load data
            ProductDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException("Data");
            }
            ProductDTO details = data.getProduct();
            // Data present but with no product is also treated as missing, so the listener never
            // receives a null ProductDTO as a success payload.
            if (details == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(details, requestCode));
            }
        } catch (Exception e) {
            // The user sees the exception message in an error dialog, and the listener is also
            // told through an ErrorResponse.
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }
}
