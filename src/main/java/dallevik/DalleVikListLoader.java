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

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import java.util.List;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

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
      if (data == null) throw new MissingDataException(context, "Data");
      List<DalleVikDTO> returnedProducts = data.getContent();
      // An empty list passes this check and is reported as a normal result; only a null list is an
      // error, labelled "List".
      if (returnedProducts == null) throw new MissingDataException(context, "List");
      if (listener != null) listener.onResult(new ApiResponse(returnedProducts,tag));
    } catch (Exception ex) {
      TextFormatter.showDialog(context,R.string.dialog_title_error,ex.getMessage());
      if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
    }
  }

  public void loadList() {
    Retrofit client = ApiServiceProvider.getClient(context);
    SearchCriteriaDTO criteria = new SearchCriteriaDTO();
    criteria.setActive(true);
    if (filter != null) {
      // The range's code becomes the return-status filter and its title the approve filter, so
      // both travel with every filtered request. The start and end dates are converted with
      // DateUtils.toDate into the from and to dates.
      criteria.setReturnStatusFilter(filter.getCode());
      criteria.setApproveFilter(filter.getTitle());
      criteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
      criteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
    }
    DalleVikApi api = client.create(DalleVikApi.class);
    Call<DalleVikListResponse> call = api.list(criteria);
    showProgress();
    addCall(call);
    call.enqueue(new ApiCallback<DalleVikListResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        hideProgress();
        // Transport failures report an ErrorResponse without the dialog that handleListResponse
        // shows.
        if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(),tag));
      }

      @Override
      public void onSuccess(Response<DalleVikListResponse> response) {
        hideProgress();
        DalleVikListResponse body = response.body();
        handleListResponse(body);
      }
    });
  }

  public void setFilter(TitledDateRange filter) {
    this.filter = filter;
  }
}
