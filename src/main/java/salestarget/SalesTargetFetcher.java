/*
 * Turns an optional product-and-market selection into search criteria for one calendar month,
 * enqueues a single call, and keeps the progress indicator up until either callback runs. Both
 * callbacks end in send, so the request yields an ApiResponse under requestCode when a listener is
 * set. Problems with the reply are shown to the user in a dialog before the ErrorResponse goes
 * out; transport failures are not.
 */
package salestarget;

import android.content.Context;

import com.dalveno.generic.dto.DashboardSalesTargetAchievementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DashboardSalesTargetAchievementResponse;
import com.dalveno.padma.R;

import java.util.Calendar;
import java.util.Collections;

import api.DashboardSalesTargetService;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.model.ProductMarketSelection;
import app.util.ApiServiceProvider;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The dashboard's target card: the month's target and achievement of the selection's market and
 * product (all of the user's when null); sends DashboardSalesTargetAchievementDTO or an
 * ErrorResponse under requestCode.
 */
public class SalesTargetFetcher extends BasePresenter {
    public static Integer requestCode = SalesTargetFetcher.class.getName().hashCode();

    public SalesTargetFetcher(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetch(ProductMarketSelection selection) {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // A null selection, or one without a date, means the current month.
        Calendar date = selection == null || selection.getDate() == null ? Calendar.getInstance() : selection.getDate();
        criteria.setYear(date.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so March gives 2 and is sent as 3; year and month always
        // go out.
        criteria.setMonth(date.get(Calendar.MONTH) + 1);
        // The market is sent as a one-element id list; with no market the list is left unset, and
        // the same holds for the product id below.
        if (selection != null && selection.getMarket() != null) {
            criteria.setMarketIdList(Collections.singletonList(selection.getMarket().getId()));
        }
        if (selection != null && selection.getProduct() != null) {
            criteria.setProductId(selection.getProduct().getId());
        }
        Call<DashboardSalesTargetAchievementResponse> call = ApiServiceProvider.getClient(context)
                .create(DashboardSalesTargetService.class).fetchSalesTargetAchievement(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DashboardSalesTargetAchievementResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<DashboardSalesTargetAchievementResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // A null body also lands in the catch, either from checkResponse or from the
                    // NullPointerException here.
                    if (response.body().getData() == null) throw new MissingDataException(requestCode, "Data");
                    DashboardSalesTargetAchievementDTO figures = response.body().getData().getSalesTargetAchievement();
                    if (figures == null) throw new MissingDataException(requestCode, "Sales Target");
                    send(figures);
                } catch (Exception e) {
                    // The exception's message goes to the dialog, then the listener still gets an
                    // ErrorResponse.
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        if (listener != null) listener.onResult(new ApiResponse(data, requestCode));
    }
}
