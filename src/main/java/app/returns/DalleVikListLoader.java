/*
 * Requests the list of active DalleVik records from the distributor API, optionally narrowed by a
 * TitledDateRange, and hands the list or an error to the ResultListener under requestTag. loadList
 * builds the search criteria from the current filter, shows progress, registers the call with the
 * base presenter and enqueues it. The callback hides progress and routes the body through
 * handleListResponse. Any problem with the body ends in an error dialog, followed by an
 * ErrorResponse to the listener.
 */
package app.returns;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DalleVikListResponse;
import com.dalveno.generic.response.DalleVikListResponseData;
import com.dalveno.padma.R;

import api.DistributorDalleVikApi;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.model.TitledDateRange;

import java.util.List;

public class DalleVikListLoader extends BasePresenter {
    /**
     * Derived from the class name's hash, so a listener shared by several presenters can tell this
     * class's results apart. Both success and error results from this class carry it.
     */
    public static Integer requestTag = DalleVikListLoader.class.getName().hashCode();

    /**
     * Read only when loadList runs, so setFilter has to be called before the request it should
     * affect. A null filter sends only the active flag.
     */
    private TitledDateRange filter;

    public DalleVikListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * A null body fails either in checkResponse or at getData, and both cases land in the catch.
     * An empty but non-null list counts as success and reaches the listener.
     */
    private void handleListResponse(DalleVikListResponse response) {
        try {
            this.checkResponse(response);
            DalleVikListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            List<DalleVikDTO> dalleVikList = data.getContent();
            if (dalleVikList == null) {
                throw new MissingDataException(context, "List");
            }
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(dalleVikList, requestTag));
            }
        } catch (Exception e) {
            TextFormatter.showDialog(this.context, R.string.dialog_title_error, e.getMessage());
            if (this.listener != null) {
                this.listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
            }
        }
    }

    public void loadList() {
        Retrofit client = ApiServiceProvider.getClient(context);
        DistributorDalleVikApi api = client.create(DistributorDalleVikApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        // The range's code becomes the return status filter and its title the approve filter. Its
        // start and end dates become the from and to bounds, formatted by DateUtils.
        if (this.filter != null) {
            criteria.setReturnStatusFilter(this.filter.getCode());
        }
        if (this.filter != null) {
            criteria.setApproveFilter(this.filter.getTitle());
        }
        if (filter != null) {
            criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
        }
        Call<DalleVikListResponse> call = api.list(criteria);
        // Progress is shown before the call is enqueued and hidden in both callbacks before the
        // result is handled, so it is gone before any error dialog opens.
        this.showProgress();
        this.addCall(call);
        call.enqueue(
                new ApiCallback<DalleVikListResponse>(this.context) {
                    @Override
                    public void onFailure(Throwable t) {
                        // No dialog is shown from here; only the listener learns of the failure.
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), requestTag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<DalleVikListResponse> response) {
                        hideProgress();
                        handleListResponse(response.body());
                    }
                });
    }

    public void setFilter(TitledDateRange filter) {
        this.filter = filter;
    }
}
