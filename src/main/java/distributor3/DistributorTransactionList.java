/*
 * Loads distributor transactions, optionally narrowed by a DistributorDateRange, and delivers the
 * list to a ResultListener. setFilter stores the filter, and every later load call reads it. load
 * always asks for active entries and adds the distributor id and dates from the filter when one is
 * set. It enqueues listTransactions, and the callback passes the body to handleResponse, which
 * delivers the list or an ErrorResponse.
 */
package distributor3;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DistributorTransactionDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorTransactionListResponse;
import com.dalveno.generic.response.DistributorTransactionListResponseData;
import com.dalveno.padma.R;

import api.DistributorApi;

import app.exception.MissingDataException;

import app.model.DistributorDateRange;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

/**
 * Distributor transactions
 *
 */
public class DistributorTransactionList extends BasePresenter {
    /**
     * Hash of the class name, attached to every ApiResponse so a shared listener can tell
     * transaction results apart.
     */
    public static Integer requestCode =
            DistributorTransactionList.class.getName().hashCode();

    /**
     * Optional filter read by load; it may carry a distributor and a date span.
     */
    private DistributorDateRange filter;

    public DistributorTransactionList(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * The data block and its content list must both be present, and an empty list still succeeds.
     * A missing block or list raises MissingDataException. Every exception is shown in an error
     * dialog and reported as an ErrorResponse.
     */
    private void handleResponse(DistributorTransactionListResponse response) {
        try {
            checkResponse(response);
            DistributorTransactionListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            List<DistributorTransactionDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(resources, "List");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(list, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void load() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO searchCriteriaDTO = new SearchCriteriaDTO();
        // The active flag is set on every request, with or without a filter.
        searchCriteriaDTO.setActive(Boolean.TRUE);
        // With a filter, the distributor id is sent only when a distributor is chosen. Both dates
        // are always formatted and set from the filter.
        if (filter != null) {
            if (filter.getDistributor() != null) {
                searchCriteriaDTO.setDistributorId(filter.getDistributor().getId());
            }
            searchCriteriaDTO.setFromDate(DateUtils.formatDate(filter.getFromDate()));
            searchCriteriaDTO.setToDate(DateUtils.formatDate(filter.getToDate()));
        }
        Call<DistributorTransactionListResponse> call =
                retrofitClient
                        .create(DistributorApi.class)
                        .listTransactions(searchCriteriaDTO);
        showProgress();
        addCall(call);
        // Asynchronous, so load returns before the transactions arrive.
        call.enqueue(
                new ApiCallback<DistributorTransactionListResponse>(context) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        DistributorTransactionList.this.hideProgress();
                        if (DistributorTransactionList.this.listener != null) {
                            DistributorTransactionList.this.listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                        }
                    }

                    @Override
                    public void onSuccess(Response<DistributorTransactionListResponse> response) {
                        DistributorTransactionList.this.hideProgress();
                        handleResponse(response.body());
                    }
                });
    }

    /**
     * Takes effect on the next load; passing null drops the distributor and dates but keeps the
     * active flag.
     */
    public void setFilter(DistributorDateRange filter) {
        this.filter = filter;
    }
}
