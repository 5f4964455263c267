/*
 * Loads the list of active site types and hands it to a ResultListener. loadList builds a
 * SearchCriteriaDTO, shows progress, registers the call with the base presenter and attaches a
 * callback. handleListResponse validates a received response and delivers its content list, and
 * every failure becomes an empty ErrorResponse. All results are tagged with requestCode.
 */
package app.sitetype;

import android.content.Context;

import app.exception.MissingDataException;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProjectTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteTypeListResponse;
import com.dalveno.generic.response.SiteTypeListResponseData;
import com.dalveno.padma.R;

import api.SiteTypeApi;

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

public class SiteTypeListTask extends BasePresenter {
    // Tags results of this presenter for the listener
     public static Integer requestCode = SiteTypeListTask.class.getName().hashCode();

    public SiteTypeListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Each level is checked in order after checkResponse: a null data block throws with label
     * "Data", and a null content list throws with label "List". The catch then shows an error
     * dialog and still notifies the listener, so a set listener hears back on both paths.
     */
    private void handleListResponse(SiteTypeListResponse response) {
        try {
            this.checkResponse(response);
            SiteTypeListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            // The elements are ProjectTypeDTO objects even though the response is for site types,
            // so listeners receive a List of ProjectTypeDTO.
            List<ProjectTypeDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(resources, "List");
            if (listener != null) listener.onResult(new ApiResponse(list,requestCode));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(),requestCode));
        }
    }

    public void loadList() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SiteTypeApi service = client.create(SiteTypeApi.class);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // Only active site types are requested; no other criteria are set.
        searchCriteriaDTO.setActive(true);
        Call<SiteTypeListResponse> call = service.list(searchCriteriaDTO);
        this.showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SiteTypeListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // The throwable's message is discarded, so the listener cannot tell a network
                // failure from a validation failure by the ErrorResponse alone.
                hideProgress();
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(),requestCode));
            }

            @Override
            public void onSuccess(Response<SiteTypeListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }
        });
    }
}
