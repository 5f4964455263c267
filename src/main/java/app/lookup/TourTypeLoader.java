/*
 * Fetches active tour types from the server and passes the list to the ResultListener, tagged with
 * requestId. The flow matches the product line loader: progress is shown and then hidden, a 401
 * triggers a token refresh, and a successful or bodied response goes to handleTourTypes. Otherwise
 * the error body is parsed with Jackson as a TourTypeListResponse. Validation failures show an
 * error dialog and do not reach the listener.
 */
package app.lookup;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.response.TourTypeListResponse;
import com.dalveno.generic.response.TourTypeListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.TourTypeApi;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.BasePresenter;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TourTypeLoader extends BasePresenter {
    /**
     * Hash of the class name, letting a shared listener tell tour type results apart from other
     * loaders.
     */
    public static Integer requestId = TourTypeLoader.class.getName().hashCode();
    public TourTypeLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleTourTypes(TourTypeListResponse response) {
        try {
            checkResponse(response);
            TourTypeListResponseData data = response.getData();
            if(data == null) throw new MissingDataException("Data");
            List<TourTypeDTO> tourTypes = data.getContent();
            if(tourTypes == null) throw new MissingDataException("Tour Type List");
            // Reached only after checkResponse passes and both data and its content are present.
            if(listener != null) listener.onResult(new ApiResponse(tourTypes, requestId));
        }catch(Exception ex) {
            showDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void fetchTourTypes() {
        Retrofit client = ApiServiceProvider.getClient(context);
        TourTypeApi service = client.create(TourTypeApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Criteria are always fixed to active items; callers cannot filter further.
        criteria.setActive(Boolean.TRUE);
        Call<TourTypeListResponse> call = service.list(criteria);
        showProgress();
        call.enqueue(new Callback<TourTypeListResponse>() {
            @Override
            public void onFailure(Call<TourTypeListResponse> call, Throwable t) {
                hideProgress();
                showDialog(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void onResponse(Call<TourTypeListResponse> call, Response<TourTypeListResponse> response) {
                hideProgress();
                // On 401 the call is not retried. If the refresh itself throws, the exception is
                // only printed and no dialog appears.
                if(response.code() == 401) {
                    // unauthorized: refresh the token and tell the user
                    try {
                        AuthHelper.refreshToken(context);
                        showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }else if(response.isSuccessful() || response.body() != null) {
                    handleTourTypes(response.body());
                }else {
                    // no body: read the error body as a regular response
                    try {
                        // The error body is read as raw JSON and mapped onto the normal response
                        // type, so server error details flow through checkResponse.
                        String errorResponse = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        TourTypeListResponse tourTypeResp = mapper.readValue(
                                errorResponse, TourTypeListResponse.class);
                        handleTourTypes(tourTypeResp);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                        showDialog(R.string.dialog_title_error, ex.getMessage());
                    }
                }
            }
        });
    }
}
