/*
 * Fetches one delivery challan by its id and passes the challan object to the ResultListener.
 * loadChallan enqueues the request. The callback hides progress and hands the body to
 * handleDetailsResponse, which unwraps the data and then the challan before notifying. Results
 * carry tag, and any failure gives an ErrorResponse.
 */
package app.delivery;

import android.content.Context;

import app.util.ApiServiceProvider;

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

import api.RetailerDeliveryApi;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponseData;
import com.dalveno.padma.R;

public class RetailerChallanLoader extends BasePresenter {
	public static Integer tag = RetailerChallanLoader.class.getName().hashCode();
	
	public RetailerChallanLoader(Context context, ResultListener listener) {
		super(context, listener);
	}
	
	/**
	 * Missing data throws with the label "Data" and a missing challan with "Details". The catch
	 * shows the message in a dialog and sends an ErrorResponse, so the listener gets either the
	 * challan or that error.
	 */
	private void handleDetailsResponse(RetailerToDealerDeliveryDetailsResponse response) {
		try {
			checkResponse(response);
			RetailerToDealerDeliveryDetailsResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			RetailerToDealerDeliveryChallanDTO challan = data.getRetailerToDealerDeliveryChallan();
			if (challan == null) {
				throw new MissingDataException(resources, "Details");
			}
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(challan, tag));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(new ErrorResponse(), tag));
			}
		}
	}

	public void loadChallan(Long challanId) {
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		RetailerDeliveryApi api = apiServiceProvider.create(RetailerDeliveryApi.class);
		final Call<RetailerToDealerDeliveryDetailsResponse> call = api.getChallanDetails(challanId);
		showProgress();
		// The order is show progress, pass the call to addCall, then enqueue. This way the call is
		// handed to BasePresenter before any callback can run.
		addCall(call);
		call.enqueue(new ApiCallback<RetailerToDealerDeliveryDetailsResponse>(context) {

			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), tag));
				}
			}

			@Override
			public void onSuccess(Response<RetailerToDealerDeliveryDetailsResponse> response) {
				hideProgress();
				handleDetailsResponse(response.body());
			}

		});
	}
}
