/*
 * Loads the full record of one returned product by id and passes it to the listener under this
 * class's tag. loadDetails enqueues the request with the loading indicator shown. The callback
 * hides the indicator, then either reports an ErrorResponse or passes the body to
 * handleDetailsResponse. That method unwraps the data and the single returned-product entry inside
 * it.
 */
package dallevik;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.CustomerDalleVikDetailsResponse;
import com.dalveno.generic.response.CustomerDalleVikDetailsResponseData;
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

public class DalleVikDetailsLoader extends BasePresenter {
  // Identifies this presenter's results to the listener
  public static Integer tag = DalleVikDetailsLoader.class.getName().hashCode();

  public DalleVikDetailsLoader(Context context, ResultListener listener) {
    super(context,listener);
  }

  /**
   * Two levels must be present: the data wrapper ("Data") and the record inside it ("Details"). If
   * either is missing, or checkResponse throws, an error dialog with the exception message is
   * shown, followed by an ErrorResponse.
   */
  private void handleDetailsResponse(CustomerDalleVikDetailsResponse response) {
    try {
      checkResponse(response);
      CustomerDalleVikDetailsResponseData data = response.getData();
      if (data == null) throw new MissingDataException(context, "Data");
      // The getter yields one DalleVikDTO, which is exactly what the listener receives.
      DalleVikDTO dalleVik = data.getReturnedProducts();
      if (dalleVik == null) throw new MissingDataException(context, "Details");
      if (listener != null) listener.onResult(new ApiResponse(dalleVik,tag));
    } catch (Exception ex) {
      TextFormatter.showDialog(context,R.string.dialog_title_error,ex.getMessage());
      if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
    }
  }

  public void loadDetails(Long id) {
    // A null id returns at once with no request and no result, so a caller waiting on the listener
    // gets no callback.
    if (id == null) return;
    Retrofit client = ApiServiceProvider.getClient(context);
    DalleVikApi api = client.create(DalleVikApi.class);
    Call<CustomerDalleVikDetailsResponse> call = api.details(id);
    showProgress();
    addCall(call);
    call.enqueue(new ApiCallback<CustomerDalleVikDetailsResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        // No dialog is shown on this path; only the ErrorResponse tells the listener that the
        // request failed.
        hideProgress();
        if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
      }

      @Override
      public void onSuccess(Response<CustomerDalleVikDetailsResponse> response) {
        hideProgress();
        CustomerDalleVikDetailsResponse body = response.body();
        handleDetailsResponse(body);
      }
    });
  }
}
