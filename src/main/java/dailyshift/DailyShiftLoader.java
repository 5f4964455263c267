/*
 * Fetches the active daily shifts in a single request, with no paging, and passes the content list
 * or an ErrorResponse to the listener under requestTag. A transport failure and an unusable reply
 * both end in an ErrorResponse, but only the unusable reply also shows a dialog with the
 * exception's message.
 */
package dailyshift;

import android.content.Context;

import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DailyShiftListResponse;
import com.dalveno.padma.R;

import java.util.List;

import api.DailyShiftApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/** Loads the active list for the full download; sends List<DailyShiftDTO> (or an ErrorResponse) under requestTag. */
public class DailyShiftLoader extends BasePresenter {
    /**
     * Hash of the class name, which lets a listener shared with other loaders recognise these
     * replies.
     */
    public static Integer requestTag = DailyShiftLoader.class.getName().hashCode();

    public DailyShiftLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadDailyShifts() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // Only active is set; no page number or page size is sent.
        Call<DailyShiftListResponse> call = ApiServiceProvider.getClient(context).create(DailyShiftApi.class).list(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DailyShiftListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                // This method shows no dialog on a transport failure; the listener only sees an
                // ErrorResponse.
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<DailyShiftListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // Checked before getContent, so a reply without data ends as
                    // MissingDataException "Data" rather than a NullPointerException.
                    if (response.body().getData() == null) throw new MissingDataException(requestTag, "Data");
                    List<DailyShiftDTO> list = response.body().getData().getContent();
                    if (list == null) throw new MissingDataException(requestTag, "List");
                    // An empty list is sent as it is; the listener tells success from failure by
                    // the payload type.
                    send(list);
                } catch (Exception e) {
                    // A null body ends up here too, whether checkResponse throws or getData does,
                    // and the dialog text is whatever that exception's message is.
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        // With no listener the result is dropped without notice.
        if (listener != null) listener.onResult(new ApiResponse(data, requestTag));
    }
}
