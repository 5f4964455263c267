/*
 * Requests the serial advice for a returned product and passes the resulting
 * ProductDeliveryAdviceDTO to the listener under this class's tag. setCustomer and setProduct
 * store optional filters that loadSerialAdvice reads when it builds the criteria. Both must be set
 * before loading, and they persist between loads. The callback hides the loading indicator, then
 * either reports an ErrorResponse or hands the body to handleSerialAdviceResponse.
 */
package dallevik;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.ProductDeliveryAdviceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerDalleVikSerialAdviceResponse;
import com.dalveno.padma.R;

import api.DalleVikApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerDalleVikSerialAdviceLoader extends BasePresenter {
  // Identifies this presenter's results to the listener
  public static Integer tag = CustomerDalleVikSerialAdviceLoader.class.getName().hashCode();

  /**
   * Both fields are optional and independent, and each one left null is simply omitted from the
   * criteria.
   */
  private CustomerDTO customer;
  private ProductDTO product;

  public CustomerDalleVikSerialAdviceLoader(Context context, ResultListener listener) {
    super(context, listener);
  }

  /**
   * Here the response's data is the advice object itself, with no inner content to unwrap, so
   * "Data" is the only missing-value check. Any exception leads to the error dialog and then an
   * ErrorResponse.
   */
  private void handleSerialAdviceResponse(CustomerDalleVikSerialAdviceResponse response) {
    try {
      checkResponse(response);
      ProductDeliveryAdviceDTO serialAdvice = response.getData();
      if (serialAdvice == null) throw new MissingDataException(context, "Data");
      if (listener != null) listener.onResult(new ApiResponse(serialAdvice, tag));
    } catch (Exception ex) {
      TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), tag));
    }
  }

  public void loadSerialAdvice() {
    Retrofit client = ApiServiceProvider.getClient(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(true);
    // With both filters set, the criteria carry active=true plus the customer id and product id;
    // with neither set, only active=true is sent.
    if (customer != null) criteria.setCustomerId(customer.getId());
    if (product != null) criteria.setProductId(product.getId());
    DalleVikApi api = client.create(DalleVikApi.class);
    Call<CustomerDalleVikSerialAdviceResponse> call = api.serialAdvice(criteria);
    showProgress();
    addCall(call);
    call.enqueue(new ApiCallback<CustomerDalleVikSerialAdviceResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        // Unlike the handler path, a transport failure shows no dialog and only reports an
        // ErrorResponse.
        hideProgress();
        if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), tag));
      }

      @Override
      public void onSuccess(Response<CustomerDalleVikSerialAdviceResponse> response) {
        hideProgress();
        CustomerDalleVikSerialAdviceResponse body = response.body();
        handleSerialAdviceResponse(body);
      }
    });
  }

  public void setCustomer(CustomerDTO customer) {
    this.customer = customer;
  }

  public void setProduct(ProductDTO product) {
    this.product = product;
  }
}
