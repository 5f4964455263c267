package zaltaro;

import android.content.Context;

import app.util.ApiServiceProvider;
import app.util.SessionPreferences;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.ZaltaRoDetailDTO;
import com.dalveno.generic.response.ZaltaRoListByUserAndDateResponse;
import com.dalveno.generic.response.ZaltaRoListByUserAndDateResponseData;
import com.dalveno.padma.R;

import common.ApiCallbackAdapter;
import common.ApiResponse;
import common.ErrorResponse;
import common.RecordingState;
import common.ResultListener;

import exception.MissingDataException;

import java.util.Calendar;
import java.util.List;

import utils.DateUtils;
import utils.TextFormatter;

import qa.b_2;
import qa.r_2;
import qa.s_2;

import api.quantityFractional;

public class ZaltaRoListPresenter extends RecordingState {

    public static Integer messageId = ZaltaRoListPresenter.class.getName().hashCode();
    /**
     * Both are optional filters. Set them before fetchTourPlans; they persist across fetches until
     * changed.
     */
    private Calendar date;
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
        // A null response, data block or list shows a dialog and then sends an ErrorResponse with
        // this messageId. An empty list is delivered as is.
        try {
            checkResponse(response);
            ZaltaRoListByUserAndDateResponseData data = response.getData();
            if (data == null) throw new MissingDataException(TAG, "Data");
            List<ZaltaRoDetailDTO> list = data.getContent();
            if (list == null) throw new MissingDataException(TAG, "List");
            if (listener != null) listener.onResult(new ApiResponse(list, messageId));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
        }
    }

    public void fetchTourPlans() {
        s_2 client = ApiServiceProvider.getRetrofit(context);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // Without setUserId, the signed-in user from SessionPreferences is used.
        criteria.setUserId( userId==null?SessionPreferences.getUserId(context):userId);
        // With no date set, the criteria carry no date at all.
        if(date!=null) {
            criteria.setDate(DateUtils.formatDate(date));
        }
        // Parentheses select fields of the nested Market. Only these fields are requested for each
        // plan.
        criteria.setResponseFields(
                "Id,TourDate,DayName,"
                        + "Market(Id,MarketName,MarketCode),"
                        + "IsHoliday,IsWeekend"
        );
        b_2<ZaltaRoListByUserAndDateResponse> call = client.b(quantityFractional.class)
                .getZaltaRoList(criteria);
        showProgress();
        addCall(call);
        call.N(new ApiCallbackAdapter<ZaltaRoListByUserAndDateResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                ZaltaRoListPresenter.this.hideProgress();
                // A failed call sends an ErrorResponse, so the listener gets a result on this path
                // too.
                if (ZaltaRoListPresenter.this.listener != null) ZaltaRoListPresenter.this.listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
            }

            @Override
            public void onResponse(r_2<ZaltaRoListByUserAndDateResponse> response) {
                ZaltaRoListPresenter.this.hideProgress();
                ZaltaRoListPresenter.this.handleResponse(response.a());
            }
        });
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
