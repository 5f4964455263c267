/*
 * Builds search criteria from the optional filter, enqueues one list call and routes every
 * outcome, success or failure, through reply, which drops it when no listener is set. No progress
 * indicator is shown or hidden for this request. setFilter has to come before execute, which reads
 * the filter at call time; a later setFilter only affects the next execute.
 */
package request;

import android.content.Context;

import api.ExpenseClaimApi;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.model.DateRangeIds;
import app.util.ApiServiceProvider;
import app.util.DateUtils;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseClaimListResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists expense claims for a filter (ExpenseClaimNotifier, ExpenseClaimMonthlyActivity): user =
 * secondId, approval status = description, day = date. The listener gets the claim list (tag
 * requestCode), or an ErrorResponse.
 */
public class RequestBuilder extends BasePresenter {

    public static Integer requestCode = RequestBuilder.class.getName().hashCode();

    private DateRangeIds filter;
    /** Kept for callers that ask for it; results always reach the listener. */
    private boolean useLiveData = true;

    public RequestBuilder(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setFilter(DateRangeIds filter) {
        this.filter = filter;
    }

    public void setUseLiveData(boolean useLiveData) {
        this.useLiveData = useLiveData;
    }

    public void execute() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Without a filter the criteria go out empty; with one, user and approval fields are
        // copied even when null, and a null date stays null instead of being formatted.
        if (filter != null) {
            criteria.setUserId(filter.getSecondId());
            criteria.setApproveFilter(filter.getDescription());
            criteria.setDate(filter.getDate() != null ? DateUtils.formatDate(filter.getDate()) : null);
        }
        Call<ExpenseClaimListResponse> call = ApiServiceProvider.getClient(context).create(ExpenseClaimApi.class).list(criteria);
        addCall(call);
        call.enqueue(new ApiCallback<ExpenseClaimListResponse>(context) {
            @Override
            public void onSuccess(Response<ExpenseClaimListResponse> response) {
                ExpenseClaimListResponse body = response.body();
                // ok needs a 2xx status, a body and a data part; for example a 200 whose data has
                // null content gives an empty ArrayList, while a 500 or a 200 with no data gives
                // an ErrorResponse.
                boolean ok = response.isSuccessful() && body != null && body.getData() != null;
                reply(ok ? (body.getData().getContent() != null ? body.getData().getContent() : new ArrayList<>())
                        : new ErrorResponse());
            }

            @Override
            public void onFailure(Throwable t) {
                reply(new ErrorResponse());
            }
        });
    }

    /**
     * Single exit for both callbacks; with a null listener the result is silently dropped.
     */
    private void reply(Object data) {
        if (listener != null) {
            listener.onResult(new ApiResponse(data, requestCode));
        }
    }
}
