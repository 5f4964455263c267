/*
 * Sends fileId to the server as the new profile picture and keeps the returned image URL.
 * updateProfilePicture wraps fileId in a SearchCriteriaDTO and enqueues the call. The callback
 * hides progress and hands the body to handleProfilePictureResponse. That method checks the URL,
 * saves it with SessionUtils and then notifies the listener. Every result is tagged with
 * tag, and any failure gives an ErrorResponse.
 */
package app.user;

import android.content.Context;

import app.util.ApiServiceProvider;
import app.util.SessionUtils;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import app.util.StringUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import api.UserApi;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserUpdateProfilePictureResponse;
import com.dalveno.generic.response.UserUpdateProfilePictureResponseData;
import com.dalveno.padma.R;

public class ProfilePictureUpdater extends BasePresenter {
	public static Integer tag = ProfilePictureUpdater.class.getName().hashCode();

	public ProfilePictureUpdater(Context context, ResultListener listener) {
		super(context, listener);
	}

	/**
	 * A null or empty URL fails StringUtils.isEmpty and throws with the label "Details". The URL
	 * is saved before the listener is called, so a listener reading the session afterwards sees
	 * the new value. If saving throws, the catch reports an error instead.
	 */
	private void handleProfilePictureResponse(UserUpdateProfilePictureResponse response) {
		try {
			checkResponse(response);
			UserUpdateProfilePictureResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			String imageUrl = data.getProfileImageUrl();
			if (StringUtils.isEmpty(imageUrl)) {
				throw new MissingDataException(resources, "Details");
			}
			// updating profile imageUrl in session preferences
			SessionUtils.saveProfileImageUrl(context, imageUrl);
			// notifying to listener
			if (this.listener != null) {
				// The payload is the image URL string, not the response object.
				this.listener.onResult(new ApiResponse(imageUrl, tag));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(new ErrorResponse(), tag));
			}
		}
	}

	/**
	 * update profile picture
	 */
	public void updateProfilePicture(Long fileId) {
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		UserApi api = apiServiceProvider.create(UserApi.class);
		SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
		// fileId is carried in the id field of a generic SearchCriteriaDTO, since the API call
		// takes that type.
		searchCriteria.setId(fileId);
		final Call<UserUpdateProfilePictureResponse> call = api.updateProfilePicture(searchCriteria);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<UserUpdateProfilePictureResponse>(context) {

			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				// A failed call shows no dialog. The listener only gets an ErrorResponse.
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), tag));
				}
			}

			@Override
			public void onSuccess(Response<UserUpdateProfilePictureResponse> response) {
				hideProgress();
				handleProfilePictureResponse(response.body());
			}

		});
	}

}
