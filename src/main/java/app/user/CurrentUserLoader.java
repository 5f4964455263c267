/*
 * Fetches the details of the current user and passes the UserDTO to the ResultListener.
 * loadCurrentUser enqueues a getSelf call. The callback hides progress and hands the body to
 * handleSelfResponse, which checks the body and unwraps the data and then the user. Any failure
 * reaches the listener as an ErrorResponse, tagged like a success.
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

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserSelfResponseData;
import com.dalveno.padma.R;

public class CurrentUserLoader extends BasePresenter {
	public static Integer tag = CurrentUserLoader.class.getName().hashCode();

	public CurrentUserLoader(Context context, ResultListener listener) {
		super(context, listener);
	}

	/**
	 * A null data object throws with the label "Data" and a null user with "Details". Each error
	 * is shown in a dialog and followed by an ErrorResponse, so the listener receives either a
	 * UserDTO or that error.
	 */
	private void handleSelfResponse(UserSelfResponse response) {
		try {
			checkResponse(response);
			UserSelfResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			UserDTO userDTO = data.getUser();
			if (userDTO == null) {
				throw new MissingDataException(resources, "Details");
			}
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(userDTO, tag));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(new ErrorResponse(), tag));
			}
		}
	}

	/**
	 * load current logged in user details
	 */
	public void loadCurrentUser() {
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		UserApi api = apiServiceProvider.create(UserApi.class);
		// getSelf takes no arguments, so each call sends the same request.
		final Call<UserSelfResponse> call = api.getSelf();
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<UserSelfResponse>(context) {

			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), tag));
				}
			}

			@Override
			public void onSuccess(Response<UserSelfResponse> response) {
				hideProgress();
				handleSelfResponse(response.body());
			}

		});
	}

}
