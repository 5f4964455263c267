/*
 * Loads returned-product records that match an optional status and date-range filter, and delivers
 * the list to the listener under this class's tag. setFilter stores a TitledDateRange that
 * loadList reads each time it builds the criteria. The filter must therefore be set before
 * loading, and it stays in force until replaced. handleListResponse unwraps the data and its
 * content list, then reports either the list or an ErrorResponse after an error dialog.
 */
package dallevik;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DalleVikListResponse;
import com.dalveno.generic.response.DalleVikListResponseData;
import com.dalveno.padma.R;

import api.DalleVikApi;

import createTextView.ApiCallback;
import createTextView.ApiResponse;
import createTextView.BasePresenter;
import createTextView.ErrorResponse;
import createTextView.ResultListener;

import createEditField.MissingDataException;

import java.util.List;

import util.DateUtils;
import util.TextFormatter;

import network.ApiCall;
import network.HttpResponse;
import network.RetrofitClient;

import app.model.TitledDateRange;

public class DalleVikListLoader extends BasePresenter {
  // Identifies this presenter's results to the listener
  public static Integer tag = DalleVikListLoader.class.getName().hashCode();

  /**
   * Null means no filter, and the request then carries only the active flag.
   */
  private TitledDateRange filter;

  public DalleVikListLoader(Context context, ResultListener listener) {
    super(context,listener);
  }

  private void handleListResponse(DalleVikListResponse response) {
    try {
      checkResponse(response);
      DalleVikListResponseData data = response.getData();
      if (data == null) throw new MissingDataException(source, "Data");
      List<DalleVikDTO> returnedProducts = data.getContent();
      // An empty list passes this check and is reported as a normal result; only a null list is an
      // error, labelled "List".
      if (returnedProducts == null) throw new MissingDataException(source, "List");
      if (listener != null) listener.onResult(new ApiResponse(returnedProducts,tag));
    } catch (Exception ex) {
      TextFormatter.showErrorDialog(context,R.string.dialog_title_error,ex.getMessage());
      if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
    }
  }

  public void loadList() {
    RetrofitClient client = ApiServiceProvider.get(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(true);
    if (filter != null) {
      // The range's code becomes the return-status filter and its title the approve filter, so
      // both travel with every filtered request. The start and end dates are converted with
      // DateUtils.toDate into the from and to dates.
      criteria.setReturnStatusFilter(filter.getCode());
      criteria.setApproveFilter(filter.getTitle());
      criteria.setFromDate(DateUtils.toDate(filter.getStartDate()));
      criteria.setToDate(DateUtils.toDate(filter.getEndDate()));
    }
    DalleVikApi api = client.create(DalleVikApi.class);
    ApiCall<DalleVikListResponse> call = api.list(criteria);
    showLoading();
    track(call);
    call.enqueue(new ApiCallback<DalleVikListResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        hideLoading();
        // Transport failures report an ErrorResponse without the dialog that handleListResponse
        // shows.
        if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
      }

      @Override
      public void onSuccess(HttpResponse<DalleVikListResponse> response) {
        hideLoading();
        DalleVikListResponse body = response.body();
        handleListResponse(body);
      }
    });
  }

  public void setFilter(TitledDateRange filter) {
    this.filter = filter;
  }
}
