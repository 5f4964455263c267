/*
 * Loads active delivery challans matching an optional market and period filter and hands the list
 * to a ResultListener. Each loadList call reads the stored filter to build a SearchCriteriaDTO, so
 * setFilter must come first for the filter to apply. The request goes through getDeliveryList with
 * progress shown, and a transport error sends an ErrorResponse. handleListResponse checks the
 * response, its data block and the content list before passing the list on under requestCode.
 */
package app.delivery2;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerDeliveryListResponse;
import com.dalveno.generic.response.DealerDeliveryListResponseData;
import com.dalveno.padma.R;

import api.ModuleChecker;

import app.model.MarketPeriodFilter;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import java.util.Collections;
import java.util.List;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChallanListLoader extends BasePresenter {

	public static Integer requestCode = ChallanListLoader.class.getName().hashCode();

	/**
	 * Null until setFilter is called, and with no filter the search asks only for active challans.
	 */
	private MarketPeriodFilter filter;

	public ChallanListLoader(Context context, ResultListener listener) {
		super(context, listener);
	}

	public void loadList() {
		Retrofit apiServiceProvider = ApiServiceProvider.getClient(context);
		SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
		searchCriteriaDTO.setActive(Boolean.TRUE);
		if (filter != null) {
			// The filter's name is sent as the delivery status. Its start and end dates are
			// formatted by DateUtils into the from and to bounds.
			searchCriteriaDTO.setDeliveryStatus(filter.getName());
			searchCriteriaDTO.setFromDate(DateUtils.formatDate(filter.getStartDate()));
			searchCriteriaDTO.setToDate(DateUtils.formatDate(filter.getEndDate()));
			// The market is optional, and when present its id becomes a one-element list: a market
			// with id 7 gives [7].
			if (filter.getMarket() != null) {
				searchCriteriaDTO.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
			}
		}
		Call<DealerDeliveryListResponse> call = apiServiceProvider.create(ModuleChecker.class)
				.getDeliveryList(searchCriteriaDTO);
		showProgress();
		addCall(call);
		call.enqueue(new ApiCallback<DealerDeliveryListResponse>(context) {
			@Override
			public void onFailure(Throwable error) {
				ChallanListLoader.this.hideProgress();
				if (ChallanListLoader.this.listener != null) {
					ChallanListLoader.this.listener.onResult(new ApiResponse(new ErrorResponse(), ChallanListLoader.requestCode));
				}
			}

			@Override
			public void onSuccess(Response<DealerDeliveryListResponse> response) {
				ChallanListLoader.this.hideProgress();
				ChallanListLoader.this.handleListResponse(response.body());
			}
		});
	}

	private void handleListResponse(DealerDeliveryListResponse responseBody) {
		try {
			checkResponse(responseBody);
			DealerDeliveryListResponseData responseData = responseBody.getData();
			if (responseData == null) {
				throw new MissingDataException(context, "Data");
			}
			List<DealerDeliveryChallanDTO> dealerDeliveryChallanDTOList = responseData.getContent();
			// Only a null list fails, and an empty list is a valid result that goes to the
			// listener as is.
			if (dealerDeliveryChallanDTOList == null) {
				throw new MissingDataException(context, "Details");
			}
			if (listener != null) {
				listener.onResult(new ApiResponse(dealerDeliveryChallanDTOList, requestCode));
			}
		} catch (Exception ex) {
			TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
			if (listener != null) {
				listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
			}
		}
	}

	/**
	 * Takes effect on the next loadList call, since a request already sent keeps the criteria it
	 * was built with.
	 */
	public void setFilter(MarketPeriodFilter filter) {
		this.filter = filter;
	}
}
