/*
 * Loads active distributor types from the server and passes them to a result listener.
 * fetchDistributorTypes builds the criteria, registers and enqueues the call, and shows progress.
 * The callback hides progress and hands the body to handleListResponse, which validates it before
 * delivering the list. A transport failure and a failed check both deliver an ErrorResponse under
 * the same request code; only the failed check also shows an error dialog.
 */
package soltarex;

import app.exception.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SoltaRexDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SoltaRexListResponse;
import com.dalveno.generic.response.SoltaRexListResponseData;
import com.dalveno.padma.R;

import api.SoltaRexService;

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

public class SoltaRexListPresenter extends BasePresenter {
    /**
     * The hash of the fully qualified class name, so it is the same on every run. Listeners
     * compare it to tell this presenter's results apart from those of other presenters.
     */
    public static Integer requestCode = SoltaRexListPresenter.class.getName().hashCode();

    public SoltaRexListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }


    /**
     * Any exception thrown in the try block is caught and turned into an error dialog plus an
     * ErrorResponse result. This includes a null body, which fails in checkResponse or at getData.
     */
    private void handleListResponse(SoltaRexListResponse response) {
        try {
            checkResponse(response);
            SoltaRexListResponseData listResponseData = response.getData();
            if (listResponseData == null) {
                throw new MissingDataException(resources, "Data");
            }
            List<SoltaRexDTO> list = listResponseData.getContent();
            if (list == null) {
                throw new MissingDataException(resources, "List");
            }
            if (listener != null) {
                // The listener receives the bare content list, not the surrounding response data
                // object.
                ApiResponse apiResponse = new ApiResponse(list, requestCode);
                listener.onResult(apiResponse);
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                ErrorResponse errorResponse = new ErrorResponse();
                ApiResponse apiResponse = new ApiResponse(errorResponse, requestCode);
                listener.onResult(apiResponse);
            }
        }
    }

    public void fetchDistributorTypes() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        SoltaRexService soltaRexService = retrofitClient.create(SoltaRexService.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Only active types are requested, and no other criteria are set.
        dto.setActive(true);
        Call<SoltaRexListResponse> apiCall = soltaRexService.fetchDistributorTypes(dto);
        showProgress();
        // The call is registered with the base presenter before it is enqueued.
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<SoltaRexListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    ErrorResponse errorResponse = new ErrorResponse();
                    ApiResponse apiResponse = new ApiResponse(errorResponse, requestCode);
                    listener.onResult(apiResponse);
                }
            }

            @Override
            public void onSuccess(Response<SoltaRexListResponse> response) {
                hideProgress();
                // Retrofit gives a null body for an unsuccessful HTTP status. That case still goes
                // through handleListResponse and ends in its error branch.
                handleListResponse(response.body());


            }

        });

    }

}
