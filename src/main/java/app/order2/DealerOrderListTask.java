/*
 * Builds search criteria from an optional CustomerDealerFilter, fetches dealer orders and passes
 * the list response data to the listener. setFilter must be called before fetchList for the filter
 * to apply. The filter stays in its field and is reused by every later fetch until it is replaced.
 * Without a filter, only the active flag is sent.
 */
package app.order2;

import android.content.Context;

import api.DealerOrderApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import app.exception.MissingDataException;
import app.model.CustomerDealerFilter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerOrderListResponse;
import com.dalveno.generic.response.DealerOrderListResponseData;
import com.dalveno.padma.R;

import java.util.Collections;

public class DealerOrderListTask extends BasePresenter {

	public static Integer requestCode = DealerOrderListTask.class.getName().hashCode();
	private CustomerDealerFilter filter;

	/**
	 * Constructor
	 */
	public DealerOrderListTask(Context context, ResultListener listener) {
		super(context, listener);
	}


	/**
	 * method to handle list response
	 */
	private void handleListResponse(DealerOrderListResponse response) {
		try {
			checkResponse(response);
			DealerOrderListResponseData data = response.getData();
			if (data == null) {
				throw new MissingDataException(resources, "Data");
			}
			// Data with null content is rejected, so listeners can rely on getContent() being
			// non-null in a successful result. An empty content list still counts as success.
			if (data.getContent() == null) {
				throw new MissingDataException(resources, "Details");
			}
			if (listener != null) {
				listener.onResult(new ApiResponse(data, requestCode));
			}
		} catch (Exception e) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
			if (listener != null) {
				ErrorResponse errorResponse = new ErrorResponse();
				listener.onResult(new ApiResponse(errorResponse, requestCode));
			}
		}
	}

	/**
	 * method to fetch list
	 *
	 */
	public void fetchList() {
		Retrofit client = ApiServiceProvider.getClient(context);
		SearchCriteriaDTO criteria = new SearchCriteriaDTO();
		// Set on every request, whether or not a filter exists.
		criteria.setActive(Boolean.TRUE);

		if(this.filter != null) {
			if(filter.getDistributor() != null) {
				criteria.setDistributorId(filter.getDistributor().getId());
			}
			if(filter.getDealer() != null) {
				criteria.setDealerId(filter.getDealer().getId());
			}
			// Both dates are formatted and set whenever a filter exists, even if the filter leaves
			// them unset.
			criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
			criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));

			// The generic filter fields carry order-specific values. Name is the approval filter,
			// description is the order type and active is the completion flag. Reference is
			// converted to a payment type.
			criteria.setApproveFilter(filter.getName());
			criteria.setOrderType(filter.getDescription());
			criteria.setIsComplete(filter.getActive());

			if(filter.getMarket() != null) {
				// Only one market can be chosen, so its id is wrapped in a single-element list.
				criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
			}

			criteria.setPaymentType(StringUtils.toPaymentType(filter.getReference()));
		}

		Call<DealerOrderListResponse> call = client.create(DealerOrderApi.class).list(criteria);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<DealerOrderListResponse>(context) {
			@Override public void onFailure(Throwable e) {
				hideProgress();
				if (listener != null) {
					ErrorResponse response = new ErrorResponse();
					listener.onResult(new ApiResponse(response, requestCode));
				}
			}
			@Override
			public void onSuccess(Response<DealerOrderListResponse> response) {
				hideProgress();
				DealerOrderListTask.this.handleListResponse(response.body());
			}
		});
	}

	public void setFilter(CustomerDealerFilter filter) {
		this.filter = filter;
	}
}
