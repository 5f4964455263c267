/*
 * Fetches the active primary orders matching an optional CustomerDealerFilter and delivers the
 * order list to a ResultListener. Call setFilter before loadOrders, because loadOrders reads the
 * filter once while building the SearchCriteriaDTO; with no filter, only the active flag is sent.
 * The reply passes through handleListResponse, which unwraps data and then content. The listener
 * receives the list, or an empty ErrorResponse for any failure, tagged with requestId.
 */
package app.primaryorder;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PrimaryOrderListResponse;
import com.dalveno.generic.response.PrimaryOrderListResponseData;
import com.dalveno.padma.R;

import api.PrimaryOrderService;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;
import app.model.CustomerDealerFilter;

import app.util.DateUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrimaryOrderListTask extends BasePresenter {
    /**
     * Derived from the class name; it identifies this task's results at the listener.
     */
    public static Integer requestId = PrimaryOrderListTask.class.getName().hashCode();
    /**
     * Optional, and null means no narrowing beyond active orders. It persists between calls, so a
     * later loadOrders reuses it until it is replaced.
     */
    private CustomerDealerFilter filter;

    public PrimaryOrderListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setFilter(CustomerDealerFilter filter) {
        this.filter = filter;
    }

    public void loadOrders() {
        Retrofit client = ApiServiceProvider.getClient(context);
        PrimaryOrderService service = client.create(PrimaryOrderService.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Set before the filter is read and whether or not there is a filter, so every query asks
        // only for active orders.
        criteria.setActive(true);
        if (filter != null) {
            // The filter's generic fields are reused under other meanings: name is the approval
            // filter, description the order type, active the completion flag, enabled the
            // subordinates-only flag and id the user id.
            criteria.setApproveFilter(filter.getName());
            criteria.setOrderType(filter.getDescription());
            criteria.setIsComplete(filter.getActive());
            if (filter.getDistributor() != null) {
                criteria.setDistributorId(filter.getDistributor().getId());
            }
            // Both bounds go through DateUtils.toApiDate unconditionally, whatever the filter
            // holds for the start and end dates.
            criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                // The filter holds one market, which is wrapped as a one-element list; a market
                // with id 12 is sent as [12].
                List<Long> marketId = Collections.singletonList(filter.getMarket().getId());
                criteria.setMarketIdList(marketId);
            }
            criteria.setPaymentType(StringUtils.toPaymentType(filter.getReference()));
            criteria.setSubordinatesOnly(filter.getEnabled());
            criteria.setUserId(filter.getId());
        }
        Call<PrimaryOrderListResponse> call = service.fetchPrimaryOrders(criteria);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<PrimaryOrderListResponse>(context) {
                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
                        }
                    }

                    @Override
                    public void onSuccess(Response<PrimaryOrderListResponse> response) {
                        hideProgress();
                        PrimaryOrderListResponse body = response.body();
                        handleListResponse(body);
                    }
                }
        );
    }

    /**
     * On success the listener gets the order list itself, which may be empty. Null data or null
     * content throws MissingDataException; that or any other exception shows an error dialog and
     * sends an ErrorResponse instead.
     */
    private void handleListResponse(PrimaryOrderListResponse response) {
        try {
            this.checkResponse(response);
            PrimaryOrderListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources, "Data");
            List<PrimaryOrderDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(resources, "List");
            if (listener != null) {
                listener.onResult(new ApiResponse(list, requestId));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }
}
