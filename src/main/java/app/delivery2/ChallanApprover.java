/*
 * Submits a challan through receiveDelivery and reports the outcome to a ResultListener under
 * requestCode. approveChallan sends the request with progress shown. A transport error only hides
 * progress and sends an ErrorResponse, with no dialog. A reply counts as success only when
 * checkResponse passes, the data block exists and its success flag is true, and then the whole
 * body goes to the listener.
 */
package app.delivery2;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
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

public class ChallanApprover extends BasePresenter {

	public static Integer requestCode = ChallanApprover.class.getName().hashCode();

	public ChallanApprover(Context context, ResultListener listener) {
		super(context, listener);
	}

	public void approveChallan(DealerDeliveryChallanDTO dealerDeliveryChallanDTO) {
		// A null challan is dropped without a request or a callback.
		if (dealerDeliveryChallanDTO == null) {
			return;
		}
		Call<BaseApproveResponse> apiCall = ApiServiceProvider.getClient(context).create(ModuleChecker.class)
				.receiveDelivery(dealerDeliveryChallanDTO);
		showProgress();
		addCall(apiCall);
		apiCall.enqueue(new ApiCallback<BaseApproveResponse>(context) {
			@Override
			public void onFailure(Throwable t) {
				ChallanApprover.this.hideProgress();
				if (ChallanApprover.this.listener != null) {
					ChallanApprover.this.listener.onResult(new ApiResponse(new ErrorResponse(), ChallanApprover.requestCode));
				}
			}

			@Override
			public void onSuccess(Response<BaseApproveResponse> response) {
				ChallanApprover.this.hideProgress();
				BaseApproveResponse body = response.body();
				ChallanApprover.this.handleApproveResponse(body);
			}
		});
	}

	private void handleApproveResponse(BaseApproveResponse responseBody) {
		try {
			checkResponse(responseBody);
			BaseApproveResponseData responseData = responseBody.getData();
			if (responseData == null) {
				throw new MissingDataException(context, "Data");
			}
			boolean isSuccess = responseData.getSuccess();
			// A false flag shows the receive-failed message and then throws. The catch therefore
			// also shows the exception's dialog and sends an ErrorResponse, so the listener sees a
			// failure, not the body.
			if (!isSuccess) {
				showDialog(R.string.dialog_title_error, R.string.delivery_receive_failed);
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
