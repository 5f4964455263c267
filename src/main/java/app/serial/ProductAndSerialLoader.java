/*
 * Looks up products by a list of serial numbers for one distributor and reports the matching
 * ProductAndSerialDTO list to the ResultListener. load first checks its arguments. It then builds
 * active-only criteria carrying the distributor id and serials, shows progress, registers the call
 * with addCall and attaches a callback. Both callback paths hide progress. handleResponse
 * validates the body and reports either the content list or an ErrorResponse, always tagged with
 * loadTag.
 */
package app.serial;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.ProductAndSerialDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponseData;
import com.dalveno.padma.R;

import api.ProductSerialInfoApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import app.util.StringUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductAndSerialLoader extends BasePresenter {

  // Tag identifying results delivered by this loader
  public static Integer loadTag = ProductAndSerialLoader.class.getName().hashCode();

  public ProductAndSerialLoader(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void handleResponse(ProductAndSerialListResponse response) {
    try {
      // A failing checkResponse, a null data object or a null content list all end in the catch
      // below, which shows the exception message in a dialog and reports an ErrorResponse.
      checkResponse(response);
      ProductAndSerialListResponseData data = response.getData();
      if (data == null) {
        throw new MissingDataException(context, "Data");
      }
      List<ProductAndSerialDTO> list = data.getContent();
      if (list == null) {
        throw new MissingDataException(context, "List");
      }
      if (listener != null) {
        // Only the content list is delivered, unlike the main-stock loader, which passes the whole
        // data object.
        listener.onResult(new ApiResponse(list, loadTag));
      }
    } catch (Exception ex) {
      TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResult(new ApiResponse(new ErrorResponse(), loadTag));
      }
    }
  }

  public void load(DistributorDTO distributor, List<String> serials) {
    // Both guards return before any progress or request, so the listener gets no result at all
    // when the distributor is null or StringUtils.isEmpty reports the serial list empty.
    if (distributor == null) return;
    if (StringUtils.isEmpty(serials)) return;

    Retrofit retrofitClient = ApiServiceProvider.getClient(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(true);
    criteria.setDistributorId(distributor.getId());

    criteria.setSerialList(serials);
    ProductSerialInfoApi api = retrofitClient.create(ProductSerialInfoApi.class);
    Call<ProductAndSerialListResponse> apiCall = api.findBySerialForSecondaryOrder(criteria);
    showProgress();
    addCall(apiCall);
    apiCall.enqueue(new ApiCallback<ProductAndSerialListResponse>(context) {

      @Override
      public void onFailure(Throwable e) {
        hideProgress();
        if (listener != null) {
          listener.onResult(new ApiResponse(new ErrorResponse(), loadTag));
        }
      }

      @Override
      public void onSuccess(Response<ProductAndSerialListResponse> httpResponse) {
        hideProgress();
        ProductAndSerialListResponse response = httpResponse.body();
        handleResponse(response);
      }
    });
  }
}
