/*
 * Loads the sales-target list and reports the SalesTargetDTO entries to the ResultListener. The
 * criteria come entirely from the inherited buildSearchCriteria, so any state that builder reads
 * must be set before load is called. load shows progress, registers the call with addCall and
 * attaches a callback whose two paths both hide progress. Success goes through handleResponse,
 * which reports the list or an ErrorResponse under loadTag.
 */
package app.salestarget3;

import app.exception.MissingDataException;

import android.content.Context;

import app.searchcriteria.SearchCriteriaBuilder;
import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SalesTargetDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SalesTargetListResponse;
import com.dalveno.generic.response.SalesTargetListResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import getEngagementValues.MenuEntry;

public class SalesTargetLoader extends SearchCriteriaBuilder {

  // Tag identifying results delivered by this loader
  public static Integer loadTag = SalesTargetLoader.class.getName().hashCode();

  public SalesTargetLoader(Context context, ResultListener listener) {
    super(context, listener);
  }

  private void handleResponse(SalesTargetListResponse response) {
    try {
      // Any exception from checkResponse or from the null checks is caught below, shown in an
      // error dialog and turned into an ErrorResponse result.
      checkResponse(response);
      SalesTargetListResponseData data = response.getData();
      if (data == null) {
        throw new MissingDataException(resources, "Data");
      }
      List<SalesTargetDTO> list = data.getContent();
      if (list == null) {
        throw new MissingDataException(resources, "Details");
      }
      if (listener != null) {
        listener.onResult(new ApiResponse(list, loadTag));
      }
    } catch (Exception ex) {
      TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
      if (listener != null) {
        listener.onResult(new ApiResponse(new ErrorResponse(), loadTag));
      }
    }
  }

  public void load() {
    Retrofit retrofitClient = ApiServiceProvider.getClient(context);
    // Unlike the serial loaders, nothing is added here; the request uses exactly what the builder
    // produces.
    SearchCriteriaDTO criteria = buildSearchCriteria();
    MenuEntry api = retrofitClient.create(MenuEntry.class);
    Call<SalesTargetListResponse> apiCall = api.getSalesTargetList(criteria);
    showProgress();
    addCall(apiCall);
    apiCall.enqueue(new ApiCallback<SalesTargetListResponse>(context) {
      @Override
      public void onFailure(Throwable t) {
        hideProgress();
        if (listener != null) {
          listener.onResult(new ApiResponse(new ErrorResponse(), loadTag));
        }
      }

      @Override
      public void onSuccess(Response<SalesTargetListResponse> httpResponse) {
        hideProgress();
        SalesTargetListResponse response = httpResponse.body();
        handleResponse(response);
      }
    });
  }

}
