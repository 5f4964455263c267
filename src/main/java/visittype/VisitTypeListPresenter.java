/*
 * Loads the active visit types over Retrofit and reports them to a ResultListener tagged with
 * requestTag. loadVisitTypes shows progress, registers and enqueues the call through ApiCallback,
 * and on success validates the body in handleVisitTypeListResponse. A network failure and a
 * response that fails validation both deliver an ApiResponse carrying an ErrorResponse.
 */
package visittype;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.response.VisitTypeListResponse;
import com.dalveno.generic.response.VisitTypeListResponseData;
import com.dalveno.padma.R;

import api.VisitTypeApi;

import app.util.TextFormatter;

import app.exception.MissingDataException;

import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ApiCallback;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VisitTypeListPresenter extends BasePresenter {

    public static Integer requestTag = VisitTypeListPresenter.class.getName().hashCode();

    public VisitTypeListPresenter(Context context, ResultListener listener){
        super(context,listener);
    }

    public void loadVisitTypes() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        VisitTypeApi service = retrofitClient.create(VisitTypeApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Only active visit types are requested; no other criteria are set.
        criteria.setActive(true);
        Call<VisitTypeListResponse> call = service.fetchVisitTypeList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<VisitTypeListResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if(listener!=null) listener.onResult(new ApiResponse(new ErrorResponse(),requestTag));
            }

            @Override
            public void onSuccess(Response<VisitTypeListResponse> httpResponse) {
                hideProgress();
                handleVisitTypeListResponse(httpResponse.body());
            }
        });
    }

    /**
     * Checks run in order: checkResponse, then non-null data, then a non-null list; an empty list
     * is passed on unchanged. When an exception occurs, its message is shown in a dialog before
     * the ErrorResponse is sent, so both the user and the listener learn of the failure.
     */
    private void handleVisitTypeListResponse(VisitTypeListResponse response) {
        try {
            checkResponse(response);
            VisitTypeListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources,"Data");
            List<VisitTypeDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(resources,"List");
            if(listener!=null) listener.onResult(new ApiResponse(list,requestTag));
        } catch (Exception ex) {
            TextFormatter.showDialog(context,R.string.dialog_title_error,ex.getMessage());
            if(listener!=null) listener.onResult(new ApiResponse(new ErrorResponse(),requestTag));
        }
    }
}
