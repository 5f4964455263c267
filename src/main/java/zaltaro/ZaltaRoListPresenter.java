/*
 * Fetches a user's tour plans, optionally for one date, and passes the list to the ResultListener.
 * Callers may set a date and a user id first; fetchTourPlans reads both when it builds the
 * criteria. When no user id is set, it uses the session's user. The call is enqueued with progress
 * shown. On success handleResponse unwraps data and content, and sends the list on. A missing
 * layer or failed check ends in an error dialog plus an ErrorResponse, and a transport failure
 * sends an ErrorResponse.
 */
package zaltaro;

import android.content.Context;

import app.util.ApiServiceProvider;
import app.util.SessionUtils;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.response.ZaltaRoListByUserAndDateResponse;
import com.dalveno.generic.response.ZaltaRoListByUserAndDateResponseData;
import com.dalveno.padma.R;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.BasePresenter;
import app.base.ResultListener;

import app.exception.MissingDataException;

import java.util.Calendar;
import java.util.List;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import api.quantityFractional;

public class ZaltaRoListPresenter extends BasePresenter {

    /**
     * Hash of the fully qualified class name, attached to each ApiResponse as this presenter's id.
     */
    public static Integer messageId = ZaltaRoListPresenter.class.getName().hashCode();
    /**
     * Optional filter; while null, the request carries no date.
     */
    private Calendar date;
    /**
     * Optional override; while null, requests use the session's user.
     */
    private Long userId;

    public ZaltaRoListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the response from the api server
     *
     * @param response parsed response
     */
    private void handleResponse(ZaltaRoListByUserAndDateResponse response) {
        try {
            checkResponse(response);
            ZaltaRoListByUserAndDateResponseData data = response.getData();
            if (data == null) throw new MissingDataException(TAG, "Data");
            List<ZaltaRoDetailDTO> list = data.getContent();
            // Only a null list throws; an empty list, such as a date with no plans, still reaches
            // the listener.
            if (list == null) throw new MissingDataException(TAG, "List");
            if (listener != null) listener.onResult(new ApiResponse(list, messageId));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
        }
    }

    public void fetchTourPlans() {
        Retrofit client = ApiServiceProvider.getClient(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // For example, after setUserId(42L) the request asks for user 42's plans. With no id set,
        // it falls back to SessionUtils.getUserId(context).
        criteria.setUserId( userId==null?SessionUtils.getUserId(context):userId);
        if(date!=null) {
            // Formatted as the request is built, so a later change to the Calendar does not affect
            // a request already sent.
            criteria.setDate(DateUtils.formatDate(date));
        }
        // The parentheses select sub-fields of Market, so each entry carries its market's id, name
        // and code along with the day flags.
        criteria.setResponseFields(
                "Id,TourDate,DayName,"
                        + "Market(Id,MarketName,MarketCode),"
                        + "IsHoliday,IsWeekend"
        );
        Call<ZaltaRoListByUserAndDateResponse> call = client.create(quantityFractional.class)
                .getZaltaRoList(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<ZaltaRoListByUserAndDateResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                ZaltaRoListPresenter.this.hideProgress();
                if (ZaltaRoListPresenter.this.listener != null) ZaltaRoListPresenter.this.listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
            }

            @Override
            public void onSuccess(Response<ZaltaRoListByUserAndDateResponse> response) {
                ZaltaRoListPresenter.this.hideProgress();
                ZaltaRoListPresenter.this.handleResponse(response.body());
            }
        });
    }

    /**
     * Takes effect only on the next fetchTourPlans call; setting null removes the date filter.
     */
    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * Passing null makes later fetches use the session's user again.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
