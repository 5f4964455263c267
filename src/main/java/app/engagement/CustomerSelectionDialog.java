/*
 * Loads a filtered list of customer engagements and hands it to a ResultListener. The setters
 * store the customer, the date range and the approval filter in fields, and loadList reads all of
 * them when it builds the SearchCriteriaDTO. The setters must therefore be called before loadList
 * to take effect. handleListResponse validates the response and delivers the engagement list
 * tagged with requestCode, while any failure yields an empty ErrorResponse.
 */
package app.engagement;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerEngagementListResponse;
import com.dalveno.generic.response.CustomerEngagementListResponseData;
import com.dalveno.padma.R;

import api.CustomerEngagementApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.Calendar;
import java.util.List;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomerSelectionDialog extends BasePresenter {
    // Tags results of this presenter for the listener
    public static Integer requestCode = CustomerSelectionDialog.class.getName().hashCode();
    /**
     * Optional filter; when it is null, no customer id is put into the search criteria.
     */
    private CustomerDTO customer;
    /**
     * Start and end of the date range, both passed through DateUtils.formatDate whether or not
     * they were set.
     */
    private Calendar fromDate;
    private Calendar toDate;
    /**
     * Copied into the search criteria as it stands, null included.
     */
    private String approveFilter;

    public CustomerSelectionDialog(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleListResponse(CustomerEngagementListResponse response) {
        try {
            this.checkResponse(response);
            CustomerEngagementListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            // The content list must not be null, but an empty list is accepted and delivered as a
            // normal result.
            List<EngagementDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(resources, "List");
            if (listener != null) listener.onResult(new ApiResponse(list, requestCode));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
        }
    }

    public void loadList() {
        Retrofit client = ApiServiceProvider.getClient(context);
        CustomerEngagementApi service = client.create(CustomerEngagementApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // The search always asks for active records only, whatever the other filters hold.
        searchCriteria.setActive(true);
        searchCriteria.setApproveFilter(this.approveFilter);
        // Only the customer's id goes into the criteria; without a customer, the customer id is
        // left unset.
        if (customer != null) {
            searchCriteria.setCustomerId(customer.getId());
        }
        // The dates are formatted into the criteria when the request is built. Calling setFromDate
        // or setToDate after loadList does not change a request already sent.
        searchCriteria.setFromDate(DateUtils.formatDate(fromDate));
        searchCriteria.setToDate(DateUtils.formatDate(toDate));
        Call<CustomerEngagementListResponse> call = service.list(searchCriteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<CustomerEngagementListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null)
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }

            @Override
            public void onSuccess(Response<CustomerEngagementListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }
        });
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }
}
