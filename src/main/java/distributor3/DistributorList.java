/*
 * Loads the active distributors from DistributorApi and hands the list to a ResultListener. load
 * always sends the same criteria, with only the active flag set. It shows progress, registers the
 * call with addCall and enqueues it. The callback hides progress and passes the body to
 * handleResponse, which delivers the list or reports an ErrorResponse. Results carry this class's
 * requestCode.
 */
package distributor3;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorListResponseData;
import com.dalveno.padma.R;

import api.DistributorApi;

import app.exception.MissingDataException;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

/**
 * Distributor List
 *
 */
public class DistributorList extends BasePresenter {
    /**
     * Hash of the class name, attached to every ApiResponse so a shared listener can tell
     * distributor list results apart.
     */
    public static Integer requestCode =
            DistributorList.class.getName().hashCode();

    public DistributorList(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * The data block and its content list must both be present, and an empty list is still a
     * successful result. A missing block or list raises MissingDataException. That exception, or
     * any other, is shown in an error dialog and then reported as an ErrorResponse.
     */
    private void handleResponse(DistributorListResponse response) {
        try {
            checkResponse(response);
            DistributorListResponseData data =
                    response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            List<DistributorDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(resources, "List");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(list, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    /**
     * Takes no filter, so every call sends identical criteria.
     */
    public void load() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // Only active distributors are asked for.
        searchCriteriaDTO.setActive(Boolean.TRUE);
        Call<DistributorListResponse> call =
                retrofitClient
                        .create(DistributorApi.class)
                        .list(searchCriteriaDTO);
        showProgress();
        addCall(call);
        // Asynchronous, so load returns before the list arrives.
        call.enqueue(
                new ApiCallback<DistributorListResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        DistributorList.this.hideProgress();
                        if (DistributorList.this.listener != null) {
                            DistributorList.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<DistributorListResponse> response) {
                        DistributorList.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }
}
