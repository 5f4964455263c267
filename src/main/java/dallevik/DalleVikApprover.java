/*
 * Sends an approve or reject decision for a returned product and reports the decision back to the
 * listener under this class's tag. approve records the decision in a field, writes it into the DTO
 * and enqueues the call with the loading indicator shown. On success, handleApproveResponse
 * reports the value from that field rather than anything read from the response. Failures report
 * an ErrorResponse, with an error dialog only when a body was received.
 */
package dallevik;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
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

public class DalleVikApprover extends BasePresenter {
  // Identifies this presenter's results to the listener
  public static Integer tag = DalleVikApprover.class.getName().hashCode();

  /**
   * Shared between approve and the asynchronous handler. Each call sets it again just before its
   * response goes to the handler, so the handler reads that call's own decision.
   */
  private Boolean approved;

  public DalleVikApprover(Context context, ResultListener listener) {
    super(context,listener);
  }

  private void handleApproveResponse(BaseApproveResponse response) {
    try {
      checkResponse(response);
      BaseApproveResponseData data = response.getData();
      if (data == null) throw new MissingDataException(context, "Data");
      boolean success = data.getSuccess();
      if (!success) throw new MissingDataException(context, "Details");
      // Reached only when success is true. For a rejection (approved = false), the listener
      // therefore receives false as a successful result, not an error.
      if (listener != null) listener.onResult(new ApiResponse(approved, tag));
    } catch (Exception ex) {
      TextFormatter.showDialog(context,R.string.dialog_title_error,ex.getMessage());
      if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
    }
  }

  public void approve(DalleVikDTO dalleVik, Boolean approved) {
    // A null record returns before anything is stored or sent, so the listener gets no callback.
    if (dalleVik==null) return;
    this.approved = approved;
    Retrofit client = ApiServiceProvider.getClient(context);
    // The caller's DTO is changed in place, so it carries the new flag even if the request later
    // fails.
    dalleVik.setIsApproved(approved);
    DalleVikApi api = client.create(DalleVikApi.class);
    Call<BaseApproveResponse> call = api.approve(dalleVik);
    showProgress();
    addCall(call);
    call.enqueue(new ApiCallback<BaseApproveResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        hideProgress();
        if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
      }

      @Override
      public void onSuccess(Response<BaseApproveResponse> response) {
        hideProgress();
        DalleVikApprover.this.approved = approved;
        BaseApproveResponse body = response.body();
        handleApproveResponse(body);
      }
    });
  }
}
