/*
 * Fetches the distributor main-stock list of product serials and reports it to the ResultListener
 * given at construction. A caller may call setDistributor first to narrow the search, then calls
 * load. load builds active-only criteria, shows progress, registers the call with addCall and
 * attaches a callback. Both callback paths hide progress before reporting; success goes through
 * handleResponse, and every result carries loadTag.
 */
package app.serial;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponse;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponseData;
import com.dalveno.padma.R;

import api.ProductSerialInfoApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductSerialStockLoader extends BasePresenter {

  // Tag identifying results delivered by this loader
  public static Integer loadTag = ProductSerialStockLoader.class.getName().hashCode();

  /**
   * Optional filter read by load; while it is null the criteria carry no distributor id, so every
   * active distributor's stock is requested.
   */
  private DistributorDTO distributor;

  public ProductSerialStockLoader(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void handleResponse(ProductSerialInfoDistributorMainStockListResponse response) {
    // Any exception in this block, including one from checkResponse or the null checks, lands in
    // the catch, which shows its message in a dialog and still notifies the listener with an
    // ErrorResponse.
    try {
      checkResponse(response);
      ProductSerialInfoDistributorMainStockListResponseData data = response.getData();
      if (data == null) {
        throw new MissingDataException(context, "Data");
      }
      if (data.getContent() == null) {
        throw new MissingDataException(context, "List");
      }
      if (listener != null) {
        // The whole data object is delivered, not its content list; the check above only
        // guarantees that the list is non-null, not that it has entries.
        listener.onResult(new ApiResponse(data, loadTag));
      }
    } catch (Exception ex) {
      TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResult(new ApiResponse(new ErrorResponse(), loadTag));
      }
    }
  }

  public void load() {
    Retrofit retrofitClient = ApiServiceProvider.getClient(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(true);
    if (distributor != null) {
      criteria.setDistributorId(distributor.getId());
    }
    ProductSerialInfoApi api = retrofitClient.create(ProductSerialInfoApi.class);
    Call<ProductSerialInfoDistributorMainStockListResponse> apiCall = api.listDistributorMainStock(criteria);
    showProgress();
    addCall(apiCall);
    apiCall.enqueue(new ApiCallback<ProductSerialInfoDistributorMainStockListResponse>(context) {

      @Override
      public void onFailure(Throwable e) {
        hideProgress();
        if (listener != null) {
          listener.onResult(new ApiResponse(new ErrorResponse(), loadTag));
        }
      }

      @Override
      public void onSuccess(Response<ProductSerialInfoDistributorMainStockListResponse> httpResponse) {
        hideProgress();
        ProductSerialInfoDistributorMainStockListResponse response = httpResponse.body();
        handleResponse(response);
      }
    });
  }

  public void setDistributor(DistributorDTO distributor) {
    this.distributor = distributor;
  }
}
