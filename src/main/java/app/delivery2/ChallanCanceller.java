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

import createTextView.ApiCallback;
import createTextView.ApiResponse;
import createTextView.BasePresenter;
import createTextView.ErrorResponse;
import createTextView.ResultListener;

import exceptions.MissingDataException;

import qa.b_2;
import qa.r_2;

import utils.TextFormatter;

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
		b_2<BaseApproveResponse> apiCall = ApiServiceProvider.getRetrofit(context).b(ModuleChecker.class)
				.cancelDelivery(dealerDeliveryChallanId);
		showProgress();
		addCall(apiCall);
		apiCall.N(new ApiCallback<BaseApproveResponse>(context) {
			@Override
			public void onError(Throwable t) {
				ChallanCanceller.this.hideProgress();
				if (ChallanCanceller.this.listener != null) {
					ChallanCanceller.this.listener.onResult(new ApiResponse(new ErrorResponse(), ChallanCanceller.requestCode));
				}
			}

			@Override
			public void onSuccess(r_2<BaseApproveResponse> response) {
				ChallanCanceller.this.hideProgress();
				BaseApproveResponse body = response.a();
				ChallanCanceller.this.handleCancelResponse(body);
			}
		});
	}

	private void handleCancelResponse(BaseApproveResponse responseBody) {
		try {
			checkResponse(responseBody);
			BaseApproveResponseData responseData = responseBody.getData();
			if (responseData == null) {
				throw new MissingDataException(errorContext, "Data");
			}
			boolean isSuccess = responseData.getSuccess();
			// When the server reports failure, the cancel-failed message is shown and the throw
			// moves control to the catch. The catch shows the exception text too and sends an
			// ErrorResponse.
			if (!isSuccess) {
				showMessage(R.string.dialog_title_error, R.string.delivery_cancel_failed);
				throw new MissingDataException(errorContext, "Details");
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
