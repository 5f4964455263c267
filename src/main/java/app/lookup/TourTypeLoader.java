package app.lookup;

import createEditField.MissingDataException;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourTypeDTO;
import com.dalveno.generic.response.TourTypeListResponse;
import com.dalveno.generic.response.TourTypeListResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.TourTypeApi;

import createTextView.ApiResponse;
import createTextView.AuthHelper;
import createTextView.RecordingState;
import createTextView.ResultListener;

import java.util.List;

import qa.b_2;
import qa.d_2;
import qa.r_2;
import qa.s_2;

public class TourTypeLoader extends RecordingState {
    /**
     * Derived from the fully qualified class name so listeners can tell this loader's results
     * apart. Renaming or moving the class changes it.
     */
    public static Integer requestId = TourTypeLoader.class.getName().hashCode();
    public TourTypeLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * An empty list is still delivered. A null data block or null list raises
     * MissingDataException, whose message goes to the error dialog, and the listener is not
     * called.
     */
    private void handleTourTypes(TourTypeListResponse response) {
        try {
            validateResponse(response);
            TourTypeListResponseData data = response.getData();
            if(data == null) throw new MissingDataException("Data");
            List<TourTypeDTO> tourTypes = data.getContent();
            if(tourTypes == null) throw new MissingDataException("Tour Type List");
            if(listener != null) listener.onResult(new ApiResponse(tourTypes, requestId));
        }catch(Exception ex) {
            showError(R.string.dialog_title_error, ex.getMessage());
        }
    }

    public void fetchTourTypes() {
        s_2 client = ApiServiceProvider.getRetrofitClient(context);
        TourTypeApi service = client.b(TourTypeApi.class);
        // The caller cannot narrow the search: every request is built from a fresh criteria with
        // only active set to TRUE.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        b_2<TourTypeListResponse> call = service.list(criteria);
        // Shown before the call starts. Each callback branch hides it before doing anything else.
        showProgress();
        call.N(new d_2<TourTypeListResponse>() {
            @Override
            public void a(b_2<TourTypeListResponse> call, Throwable t) {
                hideProgress();
                showError(R.string.dialog_title_error, t.getMessage());
            }

            @Override
            public void b(b_2<TourTypeListResponse> call, r_2<TourTypeListResponse> response) {
                hideProgress();
                if(response.b() == 401) {
                    // unauthorized: refresh the token and tell the user
                    try {
                        AuthHelper.refreshToken(context);
                        showMessage(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }else if(response.e() || response.a() != null) {
                    handleTourTypes(response.a());
                }else {
                    // no body: read the error body as a regular response
                    try {
                        String errorResponse = response.d().k0();
                        ObjectMapper mapper = new ObjectMapper();
                        TourTypeListResponse tourTypeResp = mapper.readValue(
                                errorResponse, TourTypeListResponse.class);
                        handleTourTypes(tourTypeResp);
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
