/*
 * Fetches the active credit options from the server and hands the list to a ResultListener.
 * loadCreditOptions builds search criteria with the active flag set, shows progress, registers the
 * call with track and queues it. The callback closes progress, then either reports an
 * ErrorResponse on failure or passes the body to handleResponse. handleResponse checks the body
 * and unwraps data and its content. It sends the list on success, or shows an error dialog and
 * sends an ErrorResponse, with every result labelled with tag.
 */
package app.credit;

import android.content.Context;

import app.util.ApiServiceProvider;

import api.CreditOptionApi;

import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CreditOptionListResponse;
import com.dalveno.generic.response.CreditOptionListResponseData;
import com.dalveno.padma.R;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class CreditOptionLoader extends BasePresenter {

    /**
     * identity tag
     */
    public static Integer tag = CreditOptionLoader.class.getName().hashCode();

    public CreditOptionLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /** handle success response */
    private void handleResponse(CreditOptionListResponse response) {
        // Any exception here ends in the catch, including the MissingDataException thrown below
        // for null data or null content, and the listener then receives an ErrorResponse instead
        // of a list.
        try {
            checkResponse(response);
            CreditOptionListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            // An empty list passes this check and is sent as a normal result; only a null content
            // counts as missing.
            List<CreditOptionDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(resources, "List");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(list, tag));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        }
    }

    /** get the list of active credit options */
    public void loadCreditOptions() {
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        CreditOptionApi api = client.create(CreditOptionApi.class);
        // create criteria
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Active is the only filter set on the criteria, so inactive options are never requested.
        criteria.setActive(true);
        Call<CreditOptionListResponse> call = api.list(criteria);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<CreditOptionListResponse>(context) {
                    @Override
                    public void onFailure(Throwable tr) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), tag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<CreditOptionListResponse> response) {
                        hideProgress();
                        handleResponse(response.body());
                    }
                }
        );
    }
}
