/*
 * Loads the list of active project demand document types and passes it to a ResultListener.
 * fetchDocumentTypes builds a SearchCriteriaDTO, shows progress, tracks the list call on
 * BrareZaDocumentTypeApi and enqueues it. The callback hides progress and hands the body to
 * handleDocumentTypeResponse. That handler requires the data wrapper and its content list, and
 * delivers the List<BrareZaDocumentTypeDTO> on success; otherwise it shows an error dialog
 * and delivers an empty ErrorResponse, each tagged with requestTag.
 */
package galdeLor;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponse;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponseData;
import com.dalveno.padma.R;

import api.BrareZaDocumentTypeApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.BasePresenter;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class DocumentTypeListTask extends BasePresenter {
    // CONSTANTS
    public static Integer requestTag = DocumentTypeListTask.class.getName().hashCode();

    public DocumentTypeListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleDocumentTypeResponse(BrareZaDocumentTypeListResponse response) {
        try {
            checkResponse(response);
            BrareZaDocumentTypeListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<BrareZaDocumentTypeDTO> content = data.getContent();
            // An empty list is passed on as a result; only a null list goes to the error path.
            if (content == null) throw new MissingDataException(resources, "List");

            if (listener != null) {
                ApiResponse res = new ApiResponse(content, requestTag);
                listener.onResult(res);
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                listener.onResult(res);
            }
        }
    }

    /**
     * Takes no parameters, so every call sends the same criteria.
     */
    public void fetchDocumentTypes() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        searchCriteriaDTO.setActive(Boolean.TRUE);
        // Sets the response-field list to Id and Name as a single comma-separated string.
        searchCriteriaDTO.setResponseFields("Id,Name");
        BrareZaDocumentTypeApi api = retrofitClient.create(BrareZaDocumentTypeApi.class);
        Call<BrareZaDocumentTypeListResponse> call = api.list(searchCriteriaDTO);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<BrareZaDocumentTypeListResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            // A transport failure shows no dialog in this callback, just the empty
                            // ErrorResponse, whereas a received body that fails validation also
                            // shows an error dialog.
                            ApiResponse res = new ApiResponse(new ErrorResponse(), requestTag);
                            listener.onResult(res);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BrareZaDocumentTypeListResponse> response) {
                        hideProgress();
                        handleDocumentTypeResponse(response.body());
                    }
                });
    }
}
