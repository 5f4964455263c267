/*
 * Sends a user's daily self market target to the server and reports the outcome to a
 * ResultListener. submitTarget builds the call, shows progress and enqueues it. The callback
 * always dismisses progress, then either passes the body to handleSubmitResult or reports the
 * transport error. Every outcome reaches the listener as an ApiResponse tagged with TAG: true on
 * success, or an ErrorResponse after an error dialog.
 */
package app.velviren;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import api.VelviRenApi;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VelviRenSubmitter extends BasePresenter {

	/**
	 * Hash of the class name, attached to every ApiResponse so a shared listener can tell this
	 * presenter's results apart.
	 */
	public static Integer TAG = VelviRenSubmitter.class.getName().hashCode();

	public VelviRenSubmitter(Context context, ResultListener listener) {
		super(context, listener);
	}

	public void submitTarget(DailySelfVelviRenRequestDTO dailySelfVelviRen) {
		Retrofit client = ApiServiceProvider.getClient(context);
		// A null request returns quietly, with no progress, no call and no listener result.
		if (dailySelfVelviRen == null) {
			return;
		}
		VelviRenApi api = client.create(VelviRenApi.class);
		Call<BaseSuccessResponse> call = api.submitTarget(dailySelfVelviRen);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<BaseSuccessResponse>(context) {

			@Override
			public void onSuccess(Response<BaseSuccessResponse> response) {
				hideProgress();
				handleSubmitResult(response.body());
			}

			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				TextFormatter.showDialog(context, R.string.dialog_title_error, t.getMessage());
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), TAG));
				}
			}
		});
	}

	/**
	 * Each failure here ends in the catch and produces the same error dialog and ErrorResponse:
	 * whatever checkResponse throws, missing data, or a false success value.
	 */
	private void handleSubmitResult(BaseSuccessResponse response) {
		try {
			checkResponse(response);
			BaseSuccessResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			boolean success = data.getSuccess();
			if (!success) {
				throw new MissingDataException(resources, "Details");
			}
			if (listener != null) {
				listener.onResult(new ApiResponse(success, TAG));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (listener != null) {
				listener.onResult(new ApiResponse(new ErrorResponse(), TAG));
			}
		}
	}

}
