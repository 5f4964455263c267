/*
 * Fetches the list of active site owner types and hands it to a ResultListener. loadOwnerTypes
 * enqueues the request with only the active flag set and shows the loader. Both callback paths
 * hide it; a failure then reports an ErrorResponse, while a response goes to handleResponse. The
 * listener gets exactly one result per call, always tagged with requestTag.
 */
package app.siteowner;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProjectOwnerTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteOwnerTypeListResponse;
import com.dalveno.generic.response.SiteOwnerTypeListResponseData;
import com.dalveno.padma.R;

import api.SiteOwnerTypeApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SiteOwnerTypeLoader extends BasePresenter {

    /**
     * Same for every instance, so a listener can match both list results and error results to this
     * loader.
     */
    public static Integer requestTag = SiteOwnerTypeLoader.class.getName().hashCode();

    public SiteOwnerTypeLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The list is passed on only when checkResponse accepts the response and both the data wrapper
     * and its content are present; an empty list still counts as success. Any exception shows an
     * error dialog and yields an ErrorResponse.
     */
    private void handleResponse(SiteOwnerTypeListResponse response) {
        try {
            checkResponse(response);
            SiteOwnerTypeListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(requestTag, "Data");
            List<ProjectOwnerTypeDTO> ownerTypeList = data.getContent();
            if (ownerTypeList == null) throw new MissingDataException(requestTag, "List");
            if (listener != null)
                listener.onResult(new ApiResponse(ownerTypeList, requestTag));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
        }
    }

    public void loadOwnerTypes(){
        Retrofit retrofitClient = ApiServiceProvider.getClient(this.context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        Call<SiteOwnerTypeListResponse> apiCall = retrofitClient.create(SiteOwnerTypeApi.class).getSiteOwnerTypeList(criteria);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<SiteOwnerTypeListResponse>(this.context) {
            @Override
            public void onFailure(Throwable t) {
                // Hidden first on both paths, so the loader shown before enqueue never stays up.
                SiteOwnerTypeLoader.this.hideProgress();
                if (SiteOwnerTypeLoader.this.listener != null)
                    SiteOwnerTypeLoader.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }

            @Override
            public void onSuccess(Response<SiteOwnerTypeListResponse> response) {
                SiteOwnerTypeLoader.this.hideProgress();
                SiteOwnerTypeLoader.this.handleResponse(response.body());
            }
        });
    }
}
