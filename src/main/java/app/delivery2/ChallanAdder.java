/*
 * Sends a dealer delivery challan through addDelivery and reports the outcome to a ResultListener.
 * addChallan shows progress, registers the call and attaches a callback. Both callback paths hide
 * progress before anything else. A transport error shows a dialog, and a reply goes to
 * handleAddResponse, which accepts it only when the data block and its id are both present.
 */
package app.delivery2;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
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

public class ChallanAdder extends BasePresenter {

	/**
	 * Hash of the class name, so every result from this presenter, success or failure, carries the
	 * same tag.
	 */
	public static Integer requestCode = ChallanAdder.class.getName().hashCode();

	public ChallanAdder(Context context, ResultListener listener) {
		super(context, listener);
	}

	public void addChallan(DealerDeliveryChallanDTO dealerDeliveryChallanDTO) {
		// A null challan returns at once, with no request, no progress and no listener callback.
		if (dealerDeliveryChallanDTO == null) {
			return;
		}
		Call<BaseAddResponse> apiCall = ApiServiceProvider.getClient(context).create(ModuleChecker.class)
				.addDelivery(dealerDeliveryChallanDTO);
		showProgress();
		addCall(apiCall);
		apiCall.enqueue(new ApiCallback<BaseAddResponse>(context) {
			@Override
			public void onFailure(Throwable t) {
				ChallanAdder.this.hideProgress();
				TextFormatter.showDialog(ChallanAdder.this.context, R.string.dialog_title_error, t.getMessage());
				if (ChallanAdder.this.listener != null) {
					ChallanAdder.this.listener.onResult(new ApiResponse(new ErrorResponse(), ChallanAdder.requestCode));
				}
			}

			@Override
			public void onSuccess(Response<BaseAddResponse> response) {
				ChallanAdder.this.hideProgress();
				BaseAddResponse body = response.body();
				ChallanAdder.this.handleAddResponse(body);
			}
		});
	}

	/**
	 * Exceptions from checkResponse and the MissingDataException for a missing "Data" or "Details"
	 * all land in the catch. The catch shows the message and sends an ErrorResponse instead of the
	 * body.
	 */
	private void handleAddResponse(BaseAddResponse responseBody) {
		try {
			checkResponse(responseBody);
			BaseAddResponseData responseData = responseBody.getData();
			if (responseData == null) {
				throw new MissingDataException(context, "Data");
			}
			Long id = responseData.getId();
			if (id == null) {
				throw new MissingDataException(context, "Details");
			}
			// On success the listener gets the whole response body, not just the id.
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
