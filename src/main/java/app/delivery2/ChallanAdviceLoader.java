/*
 * Asks the server for delivery advice on a challan and passes back the challan found in the reply.
 * loadAdvice posts the DTO through getDeliveryAdvice with progress shown, and the callback hides
 * progress first. A transport error then gets a dialog, and a reply goes to handleAdviceResponse.
 * That handler needs both the data block and the challan inside it, and any failure becomes an
 * ErrorResponse tagged with requestCode.
 */
package app.delivery2;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.response.DealerDeliveryAdviceResponse;
import com.dalveno.generic.response.DealerDeliveryAdviceResponseData;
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

public class ChallanAdviceLoader extends BasePresenter {

	/**
	 * Class-name hash that tags every result this presenter sends.
	 */
	public static Integer requestCode = ChallanAdviceLoader.class.getName().hashCode();

	public ChallanAdviceLoader(Context context, ResultListener listener) {
		super(context, listener);
	}

	public void loadAdvice(DealerDeliveryChallanDTO dealerDeliveryChallanDTO) {
		// Null input is ignored without a request, and the listener is never called for it.
		if (dealerDeliveryChallanDTO == null) {
			return;
		}
		Call<DealerDeliveryAdviceResponse> apiCall = ApiServiceProvider.getClient(context).create(ModuleChecker.class)
				.getDeliveryAdvice(dealerDeliveryChallanDTO);
		showProgress();
		addCall(apiCall);
		apiCall.enqueue(new ApiCallback<DealerDeliveryAdviceResponse>(context) {
			@Override
			public void onFailure(Throwable t) {
				ChallanAdviceLoader.this.hideProgress();
				TextFormatter.showDialog(ChallanAdviceLoader.this.context, R.string.dialog_title_error, t.getMessage());
				if (ChallanAdviceLoader.this.listener != null) {
					ChallanAdviceLoader.this.listener.onResult(new ApiResponse(new ErrorResponse(), ChallanAdviceLoader.requestCode));
				}
			}

			@Override
			public void onSuccess(Response<DealerDeliveryAdviceResponse> response) {
				ChallanAdviceLoader.this.hideProgress();
				DealerDeliveryAdviceResponse body = response.body();
				ChallanAdviceLoader.this.handleAdviceResponse(body);
			}
		});
	}

	private void handleAdviceResponse(DealerDeliveryAdviceResponse responseBody) {
		try {
			checkResponse(responseBody);
			DealerDeliveryAdviceResponseData responseData = responseBody.getData();
			if (responseData == null) {
				throw new MissingDataException(context, "Data");
			}
			// This challan is read from the response rather than reusing the argument given to
			// loadAdvice.
			DealerDeliveryChallanDTO dealerDeliveryChallanDTO = responseData.getDealerDeliveryChallan();
			if (dealerDeliveryChallanDTO == null) {
				throw new MissingDataException(context, "Details");
			}
			if (listener != null) {
				listener.onResult(new ApiResponse(dealerDeliveryChallanDTO, requestCode));
			}
		} catch (Exception ex) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
			if (listener != null) {
				listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
			}
		}
	}
}
