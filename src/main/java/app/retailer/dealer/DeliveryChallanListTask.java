/*
 * Searches active retailer-to-dealer delivery challans and returns the list of challan DTOs to the
 * listener under requestId. An optional MarketPeriodFilter, stored by setFilter, narrows the
 * search by delivery status, date range and one market. fetchDeliveryChallans builds the criteria
 * from whatever filter is stored when it runs, and handleListResponse passes on the content list
 * only when both the data and its content are present.
 */
package app.retailer.dealer;

import android.content.Context;

import api.DeliveryChallanService;

import app.model.MarketPeriodFilter;
import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerToDealerDeliveryListResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryListResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Collections;
import java.util.List;

/**
 * Task class for Delivery Challan List
 */
public class DeliveryChallanListTask extends app.base.BasePresenter {

    public static Integer requestId = DeliveryChallanListTask.class.getName().hashCode();
    /**
     * Stays set across fetches until replaced; null means only the active flag is sent.
     */
    private MarketPeriodFilter filter;

    public DeliveryChallanListTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * An empty content list is still passed to the listener; only a null list counts as missing
     * data.
     */
    private void handleListResponse(RetailerToDealerDeliveryListResponse body) {
        try {
            checkResponse(body);
            RetailerToDealerDeliveryListResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(context, "Data");
            List<RetailerToDealerDeliveryChallanDTO> dtoList = data.getContent();
            if (dtoList == null)
                throw new app.exception.MissingDataException(context, "Details");
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(dtoList, requestId));
            }
        } catch (Exception ex) {
            app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
            }
        }
    }

    public void fetchDeliveryChallans() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // The active flag is sent on every search, with or without a filter.
        dto.setActive(true);
        if (filter != null) {
            // The filter's name is sent as the delivery status.
            dto.setDeliveryStatus(filter.getName());
            // Both ends of the period go through DateUtils.formatDate before they are sent.
            dto.setFromDate(app.util.DateUtils.formatDate(filter.getStartDate()));
            dto.setToDate(app.util.DateUtils.formatDate(filter.getEndDate()));
            // Only one market can be chosen: a filter market with id 7 gives a market id list of
            // [7], and without a market the list is left unset.
            if (filter.getMarket() != null) dto.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
        }
        Call<RetailerToDealerDeliveryListResponse> call = client
                .create(DeliveryChallanService.class).search(dto);
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<RetailerToDealerDeliveryListResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerDeliveryListResponse> data) {
                hideProgress();
                handleListResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Hides progress and reports an ErrorResponse without showing a dialog.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }

    /**
     * Affects only fetches started after this call, because the criteria are built inside
     * fetchDeliveryChallans.
     */
    public void setFilter(MarketPeriodFilter filter) {
        this.filter = filter;
    }
}
