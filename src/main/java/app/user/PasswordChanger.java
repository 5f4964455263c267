/*
 * Sends a password change request and reports the outcome to the ResultListener. changePassword
 * enqueues the call. The callback hides progress and passes the body to handleSuccessResponse,
 * which turns the success flag into either Boolean true or an ErrorResponse. Both results are
 * tagged with tag.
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

import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.BaseSuccessResponseData;
import com.dalveno.padma.R;

public class PasswordChanger extends BasePresenter {
	public static Integer tag = PasswordChanger.class.getName().hashCode();
	
	public PasswordChanger(Context context, ResultListener listener) {
		super(context, listener);
	}
	
	/**
	 * The server's success flag decides the result. A false flag is treated like missing details:
	 * it is thrown as a MissingDataException labelled "Details" and shown in a dialog. So the
	 * listener only ever receives true or an ErrorResponse, never false.
	 */
	private void handleSuccessResponse(BaseSuccessResponse response) {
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

	public void changePassword(ChangePasswordDTO changePasswordDTO) {
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		UserApi api = apiServiceProvider.create(UserApi.class);
		final Call<BaseSuccessResponse> call = api.changePassword(changePasswordDTO);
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
				handleSuccessResponse(response.body());
			}

		});
	}

}
