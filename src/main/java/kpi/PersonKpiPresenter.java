/*
 * Fetches one user's KPI list for one month over Retrofit, then passes it to the result listener
 * or shows a dialog. loadPersonKpi builds the criteria from a Calendar, shows progress and
 * enqueues the call. The callback hides progress and sends the body, or an error body parsed with
 * Jackson, to handleKpiResponse for validation. A 401 refreshes the token instead of delivering
 * data, so the caller has to request again. Results reach the listener tagged with requestTag.
 */
package kpi;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponse;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.PersonKpiApi;

import app.exception.MissingDataException;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.BasePresenter;
import app.base.ResultListener;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PersonKpiPresenter extends BasePresenter {
    /**
     * Derived from the hash of the class name, so a listener shared by several presenters can tell
     * which request a result answers.
     */
    public static Integer requestTag = PersonKpiPresenter.class.getName().hashCode();

    public PersonKpiPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadPersonKpi(Calendar calendar, Long userId) {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        PersonKpiApi service = retrofitClient.create(PersonKpiApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12; for example, a calendar set
        // in March sends month 3 along with its year.
        criteria.setMonth(calendar.get(Calendar.MONTH) + 1);
        criteria.setUserId(userId);
        Call<PersonWiseMonthlyKpiResponse> call = service
                .fetchPersonWiseMonthlyKpi(criteria);
        // Progress is shown before enqueueing, and every callback path hides it as its first step.
        showProgress();
        call.enqueue(new Callback<PersonWiseMonthlyKpiResponse>() {
            @Override
            public void onFailure(
                    Call<PersonWiseMonthlyKpiResponse> call,
                    Throwable throwable) {
                hideProgress();
                showDialog(R.string.dialog_title_error, throwable.getMessage());
            }

            @Override
            public void onResponse(
                    Call<PersonWiseMonthlyKpiResponse> call,
                    Response<PersonWiseMonthlyKpiResponse> httpResponse) {
                hideProgress();
                try {
                    // On 401 the token is refreshed and the user is told so, but this KPI request
                    // is not repeated here.
                    if (httpResponse.code() == 401) {
                        AuthHelper.refreshToken(context);
                        showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } else if (httpResponse.isSuccessful() || httpResponse.body() != null) {
                        handleKpiResponse(httpResponse.body());
                    } else {
                        // The error body carries the same response structure
                        String errorResponse = httpResponse.errorBody().string();
                        // This parses the error body with Jackson. A parse failure, or any other
                        // exception in this block, is printed and shown as an error dialog.
                        PersonWiseMonthlyKpiResponse persistedResponse = new ObjectMapper()
                                .readValue(errorResponse, PersonWiseMonthlyKpiResponse.class);
                        handleKpiResponse(persistedResponse);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showDialog(R.string.dialog_title_error, ex.getMessage());
                }
            }
        });
    }

    /**
     * Checks run in order: checkResponse, then non-null data, then a non-null content list. Any
     * exception becomes an error dialog showing its message. An empty list shows a success dialog
     * saying there is no data and does not notify the listener, so the listener only receives a
     * non-empty list.
     */
    private void handleKpiResponse(PersonWiseMonthlyKpiResponse response) {
        try {
            checkResponse(response);
            PersonWiseMonthlyKpiResponseData data = response.getData();
            if (data == null) throw new MissingDataException("Data");
            List<PersonMonthlyKpiDTO> list = data.getContent();
            if (list == null) throw new MissingDataException("List");
            if (list.size() == 0) {
                showDialog(R.string.dialog_title_success, R.string.kpi_no_data);
            } else {
                if (listener != null)
                    listener.onResult(new ApiResponse(list, requestTag));
            }
        } catch (Exception ex) {
            showDialog(R.string.dialog_title_error, ex.getMessage());
        }
    }
}
