/*
 * Builds search criteria from the optional filter, calls the secondary order search and reports to
 * the presenter's listener. Progress is shown and the Call is registered with addCall before it is
 * enqueued. Replies arrive on the main thread, since the client from ApiServiceProvider posts
 * callbacks there. Results carry requestId: the order list on success, an empty ErrorResponse when
 * the request fails, the body fails checkResponse, or the data or its content is missing.
 */
package app.secondaryorder;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.SecondaryOrderListResponse;

import java.util.Collections;
import java.util.List;

import api.SecondaryOrderService;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.model.CustomerDealerFilter;
import app.util.ApiServiceProvider;
import app.util.DateUtils;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the active secondary (retailer) orders matching a CustomerDealerFilter (name: approval
 * filter, dates, distributor, customer, market, enabled: subordinates only, id: user) and sends
 * the List<SecondaryOrderDTO>, or an ErrorResponse, tagged with requestId.
 */
public class SecondaryOrderTask extends BasePresenter {
    /**
     * Derived from the class name's hash, so it is the same on every run and lets a listener match
     * results to this task.
     */
    public static Integer requestId = SecondaryOrderTask.class.getName().hashCode();
    private CustomerDealerFilter filter;

    public SecondaryOrderTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setFilter(CustomerDealerFilter filter) {
        this.filter = filter;
    }

    public void fetchOrders() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Always set, so only active orders are searched, even with no filter.
        criteria.setActive(true);
        if (filter != null) {
            criteria.setApproveFilter(filter.getName());
            // A null start or end date is sent as null, leaving that bound out.
            criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getDistributor() != null) criteria.setDistributorId(filter.getDistributor().getId());
            if (filter.getCustomer() != null) criteria.setCustomerId(filter.getCustomer().getId());
            // The one chosen market is sent as a one-item id list.
            if (filter.getMarket() != null) criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            // Copied as they are, so a null enabled flag or id is sent as null.
            criteria.setSubordinatesOnly(filter.getEnabled());
            criteria.setUserId(filter.getId());
        }
        Call<SecondaryOrderListResponse> call = ApiServiceProvider.getClient(context)
                .create(SecondaryOrderService.class).search(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SecondaryOrderListResponse>(context) {
            @Override
            public void onSuccess(Response<SecondaryOrderListResponse> response) {
                hideProgress();
                try {
                    // Runs before the data checks; anything it throws is caught below.
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException(resources, "Data");
                    List<SecondaryOrderDTO> list = response.body().getData().getContent();
                    if (list == null) throw new MissingDataException(resources, "List");
                    // The list may be empty; only a missing list counts as an error.
                    if (listener != null) listener.onResult(new ApiResponse(list, requestId));
                } catch (Exception e) {
                    // Any exception here, including one from checkResponse or from the listener,
                    // is reported as a failure.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // The cause is dropped; the listener only learns that the request failed.
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }
        });
    }
}
