/*
 * Fetches one delivery challan by id through getDeliveryDetails and passes the challan, not the
 * whole response, to a ResultListener. loadDetails shows progress, registers the call and attaches
 * a callback that always hides progress first. Transport errors send an ErrorResponse without a
 * dialog. handleDetailsResponse checks the response, then the data block, then the challan,
 * raising MissingDataException for each gap, and every listener result carries requestCode.
 */
package app.delivery2;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.response.DealerDeliveryDetailsResponse;
import com.dalveno.generic.response.DealerDeliveryDetailsResponseData;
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

public class ChallanDetailsLoader extends BasePresenter {

	/**
	 * Class-name hash that tags this presenter's results.
	 */
	public static Integer requestCode = ChallanDetailsLoader.class.getName().hashCode();

	public ChallanDetailsLoader(Context context, ResultListener listener) {
		super(context, listener);
	}

	public void loadDetails(Long dealerDeliveryChallanId) {
		Call<DealerDeliveryDetailsResponse> apiCall = ApiServiceProvider.getClient(context).create(ModuleChecker.class)
				.getDeliveryDetails(dealerDeliveryChallanId);
		showProgress();
		addCall(apiCall);
		apiCall.enqueue(new ApiCallback<DealerDeliveryDetailsResponse>(context) {
			@Override
			public void onFailure(Throwable t) {
				ChallanDetailsLoader.this.hideProgress();
				if (ChallanDetailsLoader.this.listener != null) {
					ChallanDetailsLoader.this.listener.onResult(new ApiResponse(new ErrorResponse(), ChallanDetailsLoader.requestCode));
				}
			}

			@Override
			public void onSuccess(Response<DealerDeliveryDetailsResponse> response) {
				ChallanDetailsLoader.this.hideProgress();
				DealerDeliveryDetailsResponse body = response.body();
				ChallanDetailsLoader.this.handleDetailsResponse(body);
			}
		});
	}

	private void handleDetailsResponse(DealerDeliveryDetailsResponse responseBody) {
		try {
			checkResponse(responseBody);
			DealerDeliveryDetailsResponseData responseData = responseBody.getData();
			if (responseData == null) {
				throw new MissingDataException(context, "Data");
			}
			// Only this challan reaches the listener on success, and the surrounding response is
			// dropped.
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
