/*
 * Sends an attendance location update and reports a boolean outcome to the ResultListener.
 * updateAttendanceLocation enqueues the request as given. The callback hides progress and hands
 * the body to handleUpdateResponse. That method turns the success flag into either Boolean true or
 * an ErrorResponse, and both are tagged with tag.
 */
package app.user;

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

import api.UserApi;

import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.padma.R;

public class AttendanceLocationUpdater extends BasePresenter {
	public static Integer tag = AttendanceLocationUpdater.class.getName().hashCode();

	public AttendanceLocationUpdater(Context context, ResultListener listener) {
		super(context, listener);
	}

	/**
	 * A false success flag is treated like missing details and thrown as a MissingDataException
	 * labelled "Details". It then goes through the same dialog-and-ErrorResponse path as a missing
	 * data object, so true is the only boolean the listener can see.
	 */
	private void handleUpdateResponse(BaseSuccessResponse response) {
		try {
			checkResponse(response);
			BaseSuccessResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			boolean isSuccess = data.getSuccess();
			if (!isSuccess) {
				throw new MissingDataException(resources, "Details");
			}
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(isSuccess, tag));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(new ErrorResponse(), tag));
			}
		}
	}

	public void updateAttendanceLocation(AttendanceLocationUpdateReqDTO request) {
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		UserApi api = apiServiceProvider.create(UserApi.class);
		// The request object is passed to the API unchanged. This class neither checks nor changes
		// it.
		final Call<BaseSuccessResponse> call = api.updateAttendanceLocation(request);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<BaseSuccessResponse>(context) {

			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), tag));
				}
			}

			@Override
			public void onSuccess(Response<BaseSuccessResponse> response) {
				hideProgress();
				handleUpdateResponse(response.body());
			}

		});
	}

}
