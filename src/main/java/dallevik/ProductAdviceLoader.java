/*
 * Fetches the list of advised products, optionally narrowed to one customer, and hands it to the
 * listener under this class's tag. setCustomer stores the customer in a field that loadAdvice
 * reads when it builds the search criteria. It must therefore be called before loading, and its
 * value stays in force for later loads. The request is enqueued with the loading indicator shown.
 * A failure reports an ErrorResponse straight away, and a received body goes through
 * handleAdviceListResponse.
 */
package dallevik;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAdviceListResponse;
import com.dalveno.generic.response.ProductAdviceListResponseData;
import com.dalveno.padma.R;

import api.DalleVikApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import java.util.List;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductAdviceLoader extends BasePresenter {
  // Identifies this presenter's results to the listener
  public static Integer tag = ProductAdviceLoader.class.getName().hashCode();

  /**
   * Optional; null means the criteria carry no customer id. It is kept until setCustomer replaces
   * it.
   */
  private CustomerDTO customer;

  public ProductAdviceLoader(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Reports the content list, which may be empty, or an ErrorResponse after an error dialog. A
   * missing data wrapper or a null list ends in the catch with the label "Data" or "Details".
   */
  private void handleAdviceListResponse(ProductAdviceListResponse response) {
    try {
      checkResponse(response);
      ProductAdviceListResponseData data = response.getData();
      if (data == null) throw new MissingDataException(context, "Data");
      List<ProductDTO> adviceList = data.getContent();
      if (adviceList == null) throw new MissingDataException(context, "Details");
      if (listener != null) listener.onResult(new ApiResponse(adviceList, tag));
    } catch (Exception ex) {
      TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), tag));
    }
  }

  public void loadAdvice() {
    Retrofit client = ApiServiceProvider.getClient(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(true);
    // Without a customer, the request is filtered by the active flag alone.
    if (customer != null) criteria.setCustomerId(customer.getId());
    DalleVikApi api = client.create(DalleVikApi.class);
    Call<ProductAdviceListResponse> call = api.advice(criteria);
    showProgress();
    addCall(call);
    call.enqueue(new ApiCallback<ProductAdviceListResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        // Transport failures skip the error dialog that handleAdviceListResponse shows, but the
        // listener still receives an ErrorResponse.
        hideProgress();
        if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), tag));
      }

      @Override
      public void onSuccess(Response<ProductAdviceListResponse> response) {
        hideProgress();
        ProductAdviceListResponse body = response.body();
        handleAdviceListResponse(body);
      }
    });
  }

  public void setCustomer(CustomerDTO customer) {
    this.customer = customer;
  }
}
