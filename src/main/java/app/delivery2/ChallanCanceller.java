/*
 * Cancels a delivery challan by id through cancelDelivery and tells a ResultListener whether it
 * worked. cancelChallan shows progress and registers the call. On a transport error it hides
 * progress and sends an ErrorResponse without a dialog. handleCancelResponse accepts the reply
 * only when checkResponse passes, data is present and its success flag is true, and then hands the
 * full body to the listener tagged with requestCode.
 */
package app.delivery2;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import api.ModuleChecker;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import retrofit2.Call;
import retrofit2.Response;

import app.util.TextFormatter;

public class ChallanCanceller extends BasePresenter {

	public static Integer requestCode = ChallanCanceller.class.getName().hashCode();

	public ChallanCanceller(Context context, ResultListener listener) {
		super(context, listener);
	}

	public void cancelChallan(Long dealerDeliveryChallanId) {
		// A null id ends the call before any progress is shown.
		if (dealerDeliveryChallanId == null) {
			return;
		}
		Call<BaseApproveResponse> apiCall = ApiServiceProvider.getClient(context).create(ModuleChecker.class)
				.cancelDelivery(dealerDeliveryChallanId);
		showProgress();
		addCall(apiCall);
		apiCall.enqueue(new ApiCallback<BaseApproveResponse>(context) {
			@Override
			public void onFailure(Throwable t) {
				ChallanCanceller.this.hideProgress();
				if (ChallanCanceller.this.listener != null) {
					ChallanCanceller.this.listener.onResult(new ApiResponse(new ErrorResponse(), ChallanCanceller.requestCode));
				}
			}

			@Override
			public void onSuccess(Response<BaseApproveResponse> response) {
				ChallanCanceller.this.hideProgress();
				BaseApproveResponse body = response.body();
				ChallanCanceller.this.handleCancelResponse(body);
			}
		});
	}

	private void handleCancelResponse(BaseApproveResponse responseBody) {
		try {
			checkResponse(responseBody);
			BaseApproveResponseData responseData = responseBody.getData();
			if (responseData == null) {
				throw new MissingDataException(context, "Data");
			}
			boolean isSuccess = responseData.getSuccess();
			// When the server reports failure, the cancel-failed message is shown and the throw
			// moves control to the catch. The catch shows the exception text too and sends an
			// ErrorResponse.
			if (!isSuccess) {
				showDialog(R.string.dialog_title_error, R.string.delivery_cancel_failed);
				throw new MissingDataException(context, "Details");
			}
			if (listener != null) {
				listener.onResult(new ApiResponse(responseBody, requestCode));
			}
		} catch (Exception ex) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
			if (listener != null) {
				listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
			}
		}
	}
}
