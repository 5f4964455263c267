/*
 * Loads active sales over Retrofit, optionally limited to a date range, and reports them to a
 * ResultListener tagged with requestTag. Call setDateRange before loadSales for the range to
 * apply. Both failure paths, a network failure and a response that fails validation, deliver an
 * ApiResponse with an ErrorResponse, so the listener can end its loading state.
 */
package sale;

import android.content.Context;

import app.model.DateRange;
import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SaleDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SaleListResponse;
import com.dalveno.generic.response.SaleListResponseData;
import com.dalveno.padma.R;

import api.SaleApi;

import app.util.DateUtils;
import app.util.TextFormatter;

import app.exception.MissingDataException;

import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ApiCallback;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SaleListPresenter extends BasePresenter {

    public static Integer requestTag = SaleListPresenter.class.getName().hashCode();

    /**
     * When null, no date bounds are sent and only the active flag is set.
     */
    private DateRange dateRange;

    public SaleListPresenter(Context context, ResultListener listener){
        super(context,listener);
    }

    public void setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public void loadSales() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        SaleApi service = retrofitClient.create(SaleApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        if(dateRange!=null){
            // Both ends are formatted with DateUtils.formatDate, and both come from the same range
            // object.
            criteria.setFromDate(DateUtils.formatDate(dateRange.getStartDate()));
            criteria.setToDate(DateUtils.formatDate(dateRange.getEndDate()));
        }
        Call<SaleListResponse> call = service.fetchSaleList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<SaleListResponse>(context) {
            @Override
            public void onFailure(Throwable throwable) {
                hideProgress();
                if(listener!=null) listener.onResult(new ApiResponse(new ErrorResponse(),requestTag));
            }

            @Override
            public void onSuccess( Response<SaleListResponse> httpResponse) {
                hideProgress();
                handleSaleListResponse(httpResponse.body());
            }
        });
    }

    /**
     * Checks run in order: checkResponse, then non-null data, then a non-null content list. Unlike
     * the KPI path, an empty list is still delivered to the listener. Any exception shows its
     * message in an error dialog and then sends an ErrorResponse with the same request tag.
     */
    private void handleSaleListResponse(SaleListResponse response) {
        try {
            checkResponse(response);
            SaleListResponseData data = response.getData();
            if (data == null) throw new MissingDataException(resources,"Data");
            List<SaleDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(resources,"List");
            if(listener!=null) listener.onResult(new ApiResponse(list,requestTag));
        } catch (Exception ex) {
            TextFormatter.showDialog(context,R.string.dialog_title_error,ex.getMessage());
            if(listener!=null) listener.onResult(new ApiResponse(new ErrorResponse(),requestTag));
        }
    }
}
