/*
 * Requests one page of active customers from the server and reports the outcome to the listener as
 * an ApiResponse tagged with requestTag. pageNumber and recordsPerPage are fields inherited from
 * BasePresenter, so the caller sets them before load(). The success path checks the envelope, then
 * the data, its content list and validatePage. Any failure there shows an error dialog and sends
 * an ErrorResponse, so each branch ends in a single send.
 */
package customer;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerListResponse;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.padma.R;

import api.CustomerService;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one page (pageNumber, recordsPerPage) of active customers for the full download; sends the
 * CustomerListResponseData (content and last) or an ErrorResponse under requestTag.
 */
public class CustomerSyncTask extends BasePresenter {
    /**
     * Hash of the class name, which lets a listener shared with other loaders recognise these
     * replies. The field is static but not final.
     */
    public static Integer requestTag = CustomerSyncTask.class.getName().hashCode();

    public CustomerSyncTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        criteria.setPageNumber(pageNumber);
        criteria.setRecordsPerPage(recordsPerPage);
        // The criteria are built fresh on each call, so only active and the current page are sent.
        Call<CustomerListResponse> call = ApiServiceProvider.getClient(context).create(CustomerService.class).list(criteria);
        showProgress();
        // Added before enqueue, so the call is already tracked by the presenter when a reply can
        // arrive.
        addCall(call);
        call.enqueue(new ApiCallback<CustomerListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // Progress is hidden first on both paths, so the indicator never outlives the
                // reply.
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<CustomerListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    CustomerListResponseData data = response.body().getData();
                    // Each missing piece throws MissingDataException naming what is absent, "Data"
                    // or "List", and its message becomes the dialog text.
                    if (data == null) throw new MissingDataException(requestTag, "Data");
                    if (data.getContent() == null) throw new MissingDataException(requestTag, "List");
                    // A page with an empty content list passes the checks above; only validatePage
                    // can still reject it.
                    validatePage(data);
                    send(data);
                } catch (Exception e) {
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        // With no listener the result is dropped without notice.
        if (listener != null) listener.onResult(new ApiResponse(data, requestTag));
    }
}
