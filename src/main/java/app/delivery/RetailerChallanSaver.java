/*
 * Sends a delivery challan to the server and reports the outcome to the ResultListener given at
 * construction. saveChallan sets up the Retrofit API and the call, shows progress, hands the call
 * to addCall and enqueues it. The callback hides progress first. It then either reports a failure
 * or passes the body to handleAddResponse, which checks it. Every outcome reaches the listener as
 * one ApiResponse tagged with tag, and any error carries an ErrorResponse.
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
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

public class RetailerChallanSaver extends BasePresenter {
	/**
	 * This is the hash of the fully qualified class name. It is put on every ApiResponse so that a
	 * listener shared by several presenters can tell which one answered.
	 */
	public static Integer tag = RetailerChallanSaver.class.getName().hashCode();
	
	public RetailerChallanSaver(Context context, ResultListener listener) {
		super(context, listener);
	}
	
	/**
	 * Success needs three things: the body passes checkResponse, it has data, and that data has a
	 * non-null id. Any exception on the way, including the MissingDataException labelled "Data" or
	 * "Details", is shown in an error dialog and becomes an ErrorResponse.
	 */
	private void handleAddResponse(BaseAddResponse response) {
		try {
			checkResponse(response);
			BaseAddResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			Long challanId = data.getId();
			if (challanId == null) {
				throw new MissingDataException(resources, "Details");
			}
			if (this.listener != null) {
				// The whole BaseAddResponse is passed on, not just the id that was checked.
				this.listener.onResult(new ApiResponse(response, tag));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(new ErrorResponse(), tag));
			}
		}
	}

	public void saveChallan(RetailerToDealerDeliveryChallanDTO challan) {
		// A null challan returns at once, with no request, no progress and no listener call.
		if (challan == null) {
			return;
		}
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		RetailerDeliveryApi api = apiServiceProvider.create(RetailerDeliveryApi.class);
		final Call<BaseAddResponse> call = api.saveChallan(challan);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<BaseAddResponse>(context) {

			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				TextFormatter.showDialog(context, R.string.dialog_title_error, t.getMessage());
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), tag));
				}
			}

			@Override
			public void onSuccess(Response<BaseAddResponse> response) {
				hideProgress();
				handleAddResponse(response.body());
			}

		});
	}

}
