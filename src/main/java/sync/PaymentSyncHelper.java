/*
 * Copies the optional customer-dealer filter into search criteria, enqueues one list call with
 * progress shown, and passes the reply's whole data part to the listener. Every error, whether
 * thrown while checking the reply or reported by the transport, ends in onFailure, so all failures
 * share one ErrorResponse carrying the exception message and no dialog is shown. setFilter must
 * come before execute, which reads the filter when called.
 */
package sync;

import android.content.Context;

import api.DealerPaymentApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.model.CustomerDealerSearch;
import app.util.ApiServiceProvider;
import app.util.DateUtils;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerPaymentListResponse;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the dealer payments matching the filter and hands their DealerPaymentListResponseData
 * (list, count, total) to the listener under PAYMENT_LIST_KEY; an ErrorResponse when it fails.
 */
public class PaymentSyncHelper extends BasePresenter {

    public static final Integer PAYMENT_LIST_KEY = PaymentSyncHelper.class.getName().hashCode();
    private CustomerDealerSearch filter;

    public PaymentSyncHelper(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setFilter(CustomerDealerSearch filter) {
        this.filter = filter;
    }

    public void execute() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        if (filter != null) {
            // Distributor, dealer and market are copied only when chosen; the name goes into the
            // approval filter and both dates are always passed through DateUtils.formatDate.
            if (filter.getDistributor() != null) criteria.setDistributorId(filter.getDistributor().getId());
            if (filter.getDealer() != null) criteria.setDealerId(filter.getDealer().getId());
            criteria.setApproveFilter(filter.getName());
            criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                criteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }
        Call<DealerPaymentListResponse> call = ApiServiceProvider.getClient(context)
                .create(DealerPaymentApi.class).list(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DealerPaymentListResponse>(context) {
            @Override
            public void onSuccess(Response<DealerPaymentListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException("Data");
                    // The listener gets the whole data part, not only the list inside it.
                    listener.onResult(new ApiResponse(response.body().getData(), PAYMENT_LIST_KEY));
                } catch (Exception e) {
                    // Errors from checking the reply reuse the transport path, so the listener
                    // sees one error shape either way.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                ErrorResponse error = new ErrorResponse();
                // The message is the throwable's own, for example a MissingDataException's text or
                // a network error, so the listener can show why it failed.
                error.setMessage(t.getMessage());
                listener.onResult(new ApiResponse(error, PAYMENT_LIST_KEY));
            }
        });
    }
}
