/*
 * Sends one returned-product record to the server and reports the outcome to the listener under
 * this class's tag. save gets the API from the shared client, shows the loading indicator, tracks
 * the call and enqueues it. The callback hides the indicator. It then either reports an
 * ErrorResponse at once or passes the body to handleSaveResponse, which checks it and reports
 * success, or shows an error dialog and reports an error.
 */
package dallevik;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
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

public class DalleVikSaver extends BasePresenter {
  // Identifies this presenter's results to the listener
  public static Integer tag = DalleVikSaver.class.getName().hashCode();

  public DalleVikSaver(Context context, ResultListener listener) {
    super(context,listener);
  }

  /**
   * Every failed check throws into the catch, so each response produces exactly one result: true,
   * or an ErrorResponse after the error dialog. A success flag of false is reported as missing
   * "Details", and a null body fails at getData at the latest.
   */
  private void handleSaveResponse(BaseSuccessResponse response) {
    try {
      checkResponse(response);
      BaseSuccessResponseData data = response.getData();
      if (data == null) throw new MissingDataException(context, "Data");
      boolean success = data.getSuccess();
      if (!success) throw new MissingDataException(context, "Details");
      if (listener != null) listener.onResult(new ApiResponse(success,tag));
    } catch (Exception ex) {
      TextFormatter.showDialog(context,R.string.dialog_title_error,ex.getMessage());
      if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
    }
  }

  public void save(DalleVikDTO dalleVik) {
    // A null record is dropped silently, with no request, no loading indicator and no result for
    // the listener.
    if (dalleVik==null) return;
    DalleVikApi api = ApiServiceProvider.getClient(context).create(DalleVikApi.class);
    Call<BaseSuccessResponse> call = api.save(dalleVik);
    showProgress();
    addCall(call);
    call.enqueue(new ApiCallback<BaseSuccessResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        hideProgress();
        if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
      }

      @Override
      public void onSuccess(Response<BaseSuccessResponse> response) {
        hideProgress();
        BaseSuccessResponse body = response.body();
        handleSaveResponse(body);
      }
    });
  }
}
