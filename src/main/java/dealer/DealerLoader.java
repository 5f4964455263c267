/*
 * Fetches the active dealers through DealerApi and hands the outcome to the listener as an
 * ApiResponse tagged requestTag. load builds the criteria, shows progress, registers the call with
 * the presenter and runs it asynchronously, and either callback hides progress before reporting. A
 * success yields the DealerDTO list. A network failure yields an ErrorResponse, and so does a
 * reply lacking data or list, after an error dialog.
 */
package dealer;

import android.content.Context;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerListResponse;
import com.dalveno.padma.R;

import java.util.List;

import api.DealerApi;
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

/** Loads the active list for the full download; sends List<DealerDTO> (or an ErrorResponse) under requestTag. */
public class DealerLoader extends BasePresenter {
    /**
     * Hash of the fully qualified class name, so a listener serving several presenters can tell
     * this one's results apart; it is also handed to MissingDataException.
     */
    public static Integer requestTag = DealerLoader.class.getName().hashCode();

    public DealerLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        Call<DealerListResponse> call = ApiServiceProvider.getClient(context).create(DealerApi.class).list(criteria);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DealerListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<DealerListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    // Each missing level is reported by name; an exception from here or from
                    // checkResponse falls to the catch, so each reply still yields one result.
                    if (response.body().getData() == null) throw new MissingDataException(requestTag, "Data");
                    List<DealerDTO> list = response.body().getData().getContent();
                    if (list == null) throw new MissingDataException(requestTag, "List");
                    send(list);
                } catch (Exception e) {
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    /**
     * Skips delivery when no listener is set.
     */
    private void send(Object data) {
        if (listener != null) listener.onResult(new ApiResponse(data, requestTag));
    }
}
