/*
 * Searches active retailer-to-dealer orders and returns the whole list data object to the listener
 * under requestId. A CustomerDealerFilter set through setFilter narrows the search by dealer,
 * customer, date range, approval state, order type, completion, market and payment type.
 * fetchOrders builds the criteria from the stored filter each time it runs, and
 * handleOrderListResponse forwards the data only when it and its content are present.
 */
package app.retailer.dealer;

import android.content.Context;

import api.OrderService;

import app.model.CustomerDealerFilter;
import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerToDealerOrderListResponse;
import com.dalveno.generic.response.RetailerToDealerOrderListResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;

/**
 * Task class for Order List
 */
public class OrderListTask extends app.base.BasePresenter {

    public static Integer requestId = OrderListTask.class.getName().hashCode();
    /**
     * Kept between fetches until replaced; when null only the active flag is sent.
     */
    private CustomerDealerFilter filter;

    public OrderListTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Unlike the challan list, the listener gets the data wrapper rather than just the content
     * list.
     */
    private void handleOrderListResponse(RetailerToDealerOrderListResponse body) {
        try {
            checkResponse(body);
            RetailerToDealerOrderListResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(resources, "Data");
            // An empty content list passes; only a null one is treated as missing details.
            if (data.getContent() == null)
                throw new app.exception.MissingDataException(resources, "Details");
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(data, requestId));
            }
        } catch (Exception ex) {
            app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
            }
        }
    }

    public void fetchOrders() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Active is set on every search, filtered or not.
        dto.setActive(true);
        if (filter != null) {
            // Dealer and customer ids are sent only when the filter holds that object; otherwise
            // those criteria stay unset.
            if (filter.getDealer() != null) {
                dto.setDealerId(filter.getDealer().getId());
            }
            if (filter.getCustomer() != null) {
                dto.setCustomerId(filter.getCustomer().getId());
            }
            dto.setFromDate(app.util.DateUtils.formatDate(filter.getStartDate()));
            dto.setToDate(app.util.DateUtils.formatDate(filter.getEndDate()));
            // The generic filter fields are reused: name becomes the approve filter, description
            // the order type and the active flag the completion criterion.
            dto.setApproveFilter(filter.getName());
            dto.setOrderType(filter.getDescription());
            dto.setIsComplete(filter.getActive());
            // One market at most: a market with id 3 gives a market id list of [3].
            if (filter.getMarket() != null) dto.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            // The payment type goes through app.util.StringUtils.toPaymentType before it is sent.
            dto.setPaymentType(app.util.StringUtils.toPaymentType(filter.getReference()));
        }
        Call<RetailerToDealerOrderListResponse> call1 = client.create(OrderService.class).search(dto);
        showProgress();
        // The call is registered with addCall before it is enqueued.
        addCall(call1);
        call1.enqueue(new app.base.ApiCallback<RetailerToDealerOrderListResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerOrderListResponse> data) {
                hideProgress();
                handleOrderListResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failure hides progress and sends an ErrorResponse with no dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }

    /**
     * Takes effect on the next fetchOrders call, since the criteria are read there.
     */
    public void setFilter(CustomerDealerFilter filter) {
        this.filter = filter;
    }
}
