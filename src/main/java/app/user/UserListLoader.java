/*
 * Loads active organization users from the server and passes the list to the ResultListener.
 * loadUsers builds fixed search criteria and enqueues the list call. The callback hides progress
 * and hands the body to handleUserListResponse, which unwraps the data and then its content list.
 * Every result carries tag, and any failure gives an ErrorResponse.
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

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserListResponseData;
import com.dalveno.padma.R;

import java.util.List;

import model.UserType;

public class UserListLoader extends BasePresenter {
	public static Integer tag = UserListLoader.class.getName().hashCode();
	
	public UserListLoader(Context context, ResultListener listener) {
		super(context, listener);
	}
	
	/**
	 * An empty list still counts as success and reaches the listener. Only a null content list
	 * throws, with the label "List".
	 */
	private void handleUserListResponse(UserListResponse response) {
		try {
			checkResponse(response);
			UserListResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			List<UserDTO> userList = data.getContent();
			if (userList == null) {
				throw new MissingDataException(resources, "List");
			}
			if (this.listener != null) {
				// The payload is the List of UserDTO itself, not the response wrapper.
				this.listener.onResult(new ApiResponse(userList, tag));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (this.listener != null) {
				this.listener.onResult(new ApiResponse(new ErrorResponse(), tag));
			}
		}
	}

	public void loadUsers() {
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		// The criteria are fixed: active users only, with the user type sent as the enum name of
		// ORGANIZATION_USER. Callers cannot change or widen this search.
		SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
		searchCriteria.setActive(true);
		searchCriteria.setUserType(UserType.ORGANIZATION_USER.name());
		UserApi api = apiServiceProvider.create(UserApi.class);
		final Call<UserListResponse> call = api.list(searchCriteria);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<UserListResponse>(context) {
			
			@Override
			public void onFailure(Throwable t) {
				hideProgress();
				if (listener != null) {
					listener.onResult(new ApiResponse(new ErrorResponse(), tag));
				}
			}
			
			@Override
			public void onSuccess(Response<UserListResponse> response) {
				hideProgress();
				handleUserListResponse(response.body());
			}
			
		});
	}

}
