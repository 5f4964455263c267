/*
 * Submits a delivery challan as an advice request and passes the challan that the server returns
 * to the ResultListener. submitAdvice builds and enqueues the call. The callback hides progress
 * and sends the body to handleAdviceResponse, which checks it and unwraps the nested challan. A
 * failed call or a failed check ends in an error dialog and an ApiResponse wrapping an
 * ErrorResponse. Both kinds of result are tagged with tag.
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
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponseData;
import com.dalveno.padma.R;

public class RetailerAdviceSubmitter extends BasePresenter {
	public static Integer tag = RetailerAdviceSubmitter.class.getName().hashCode();
	
	public RetailerAdviceSubmitter(Context context, ResultListener listener) {
		super(context, listener);
	}
	
	/**
	 * Unwraps the response, then its data, then the challan inside. A null data object throws
	 * MissingDataException labelled "Data", and a null challan throws one labelled "Details". The
	 * catch turns either into a dialog plus an ErrorResponse, so the listener gets the server's
	 * challan, not the object that was submitted.
	 */
	private void handleAdviceResponse(RetailerToDealerDeliveryAdviceResponse response) {
		try {
			checkResponse(response);
			RetailerToDealerDeliveryAdviceResponseData data = response.getData();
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

	public void submitAdvice(RetailerToDealerDeliveryChallanDTO challan) {
		// A null input returns before any request is made, so the listener never hears about it.
		if (challan == null) {
			return;
		}
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		RetailerDeliveryApi api = apiServiceProvider.create(RetailerDeliveryApi.class);
		final Call<RetailerToDealerDeliveryAdviceResponse> call = api.submitAdvice(challan);
		// Progress is shown before the enqueue and is hidden as the first step of both callbacks
		// below.
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<RetailerToDealerDeliveryAdviceResponse>(context) {

			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				TextFormatter.showDialog(context, R.string.dialog_title_error, t.getMessage());
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), tag));
				}
			}

			@Override
			public void onSuccess(Response<RetailerToDealerDeliveryAdviceResponse> response) {
				hideProgress();
				handleAdviceResponse(response.body());
			}

		});
	}

}
