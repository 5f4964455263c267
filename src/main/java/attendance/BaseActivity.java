/*
 * Runs one attendance-list request and reports the outcome through the listener. fetch builds the
 * call, registers it with addCall and enqueues it; both callbacks end in send, which wraps the
 * payload in an ApiResponse tagged with requestCode. Every failure, whether a network error, a
 * checkResponse rejection or a missing data or list, arrives as a bare ErrorResponse, and no
 * message is shown, so listeners cannot tell the causes apart.
 */
package attendance;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.AttendanceListResponse;

import java.util.List;

import api.AttendanceApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Response;

/**
 * (A presenter, despite its name.) Loads the attendance matching the criteria, the dashboard's
 * today-of-this-user; sends List<UserAttendanceDTO> or an ErrorResponse under requestCode.
 */
public class BaseActivity extends BasePresenter {
    /**
     * Taken from the hash of the class name, which String.hashCode fixes, so the tag stays the
     * same across runs and listeners can match results to this presenter.
     */
    public static Integer requestCode = BaseActivity.class.getName().hashCode();

    public BaseActivity(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void fetch(SearchCriteriaDTO criteria) {
        Call<AttendanceListResponse> call = ApiServiceProvider.getClient(context).create(AttendanceApi.class).list(criteria);
        addCall(call);
        call.enqueue(new ApiCallback<AttendanceListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<AttendanceListResponse> response) {
                try {
                    checkResponse(response.body());
                    // Each missing level becomes an exception, so the catch below turns all of
                    // them into one ErrorResponse.
                    if (response.body().getData() == null) throw new MissingDataException(requestCode, "Data");
                    List<UserAttendanceDTO> list = response.body().getData().getContent();
                    if (list == null) throw new MissingDataException(requestCode, "List");
                    send(list);
                } catch (Exception e) {
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        // With no listener the result is dropped.
        if (listener != null) listener.onResult(new ApiResponse(data, requestCode));
    }
}
