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

import qa.b_2;
import qa.r_2;
import qa.s_2;

import java.util.Collections;
import java.util.List;

/**
 * Task class for Delivery Challan List
 */
public class DeliveryChallanListTask extends createTextView.ApiTask {

    /**
     * Results from this task carry this id, taken from the hash of the fully qualified class name,
     * so a shared listener can tell them apart from other tasks' results.
     */
    public static Integer requestId = DeliveryChallanListTask.class.getName().hashCode();
    /**
     * Optional. While null, the search sends only the active flag.
     */
    private MarketPeriodFilter filter;

    public DeliveryChallanListTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * A missing data object or content list goes through the dialog and an ErrorResponse. An empty
     * list is passed on as a normal result.
     */
    private void handleListResponse(RetailerToDealerDeliveryListResponse body) {
        try {
            validateResponse(body);
            RetailerToDealerDeliveryListResponseData data = body.getData();
            if (data == null) throw new createEditField.MissingDataException(name, "Data");
            List<RetailerToDealerDeliveryChallanDTO> dtoList = data.getContent();
            if (dtoList == null)
                throw new createEditField.MissingDataException(name, "Details");
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(dtoList, requestId));
            }
        } catch (Exception ex) {
            Utils.DialogUtils.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
            }
        }
    }

    public void fetchDeliveryChallans() {
        s_2 client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        dto.setActive(true);
        // Status and dates are copied as given, even when null. A market narrows the search to
        // that single id.
        if (filter != null) {
            dto.setDeliveryStatus(filter.getDeliveryStatus());
            dto.setFromDate(Utils.DateUtils.formatDate(filter.getFromDate()));
            dto.setToDate(Utils.DateUtils.formatDate(filter.getToDate()));
            if (filter.getMarket() != null) dto.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
        }
        b_2<RetailerToDealerDeliveryListResponse> call = client
                .b(DeliveryChallanService.class).search(dto);
        showProgress();
        trackCall(call);
        // A failed call reports an ErrorResponse without a dialog, unlike a rejected response.
        call.N(new createTextView.ApiCallback<RetailerToDealerDeliveryListResponse>(context) {
            @Override
            public void onSuccess(r_2<RetailerToDealerDeliveryListResponse> data) {
                hideProgress();
                handleListResponse(data.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
                }
            }
        });
    }

    public void setFilter(MarketPeriodFilter filter) {
        this.filter = filter;
    }
}
