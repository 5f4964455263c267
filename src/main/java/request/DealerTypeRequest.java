/*
 * Loads the active dealer types. The listener gets the List<DealerTypeDTO> tagged KEY, or an
 * ErrorResponse.
 */
package request;

import android.content.Context;

import com.dalveno.generic.dto.DealerTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerTypeListResponse;
import com.dalveno.generic.response.DealerTypeListResponseData;
import com.dalveno.padma.R;

import java.util.List;

import api.DealerTypeService;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Response;

public class DealerTypeRequest extends BasePresenter {
    /**
     * Tag on every ApiResponse sent from here; it is the String hash of the fully qualified class
     * name, so it is the same on every run.
     */
    public static final Integer KEY = DealerTypeRequest.class.getName().hashCode();

    public DealerTypeRequest(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void execute() {
        // Only active dealer types are asked for; no other field of the criteria is set.
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        Call<DealerTypeListResponse> call = ApiServiceProvider.getClient(context)
                .create(DealerTypeService.class).fetchDealerTypes(criteria);
        // Shown before enqueueing and hidden at the top of both callbacks, so it stays up for the
        // whole round trip.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<DealerTypeListResponse>(context) {
            @Override
            public void onSuccess(Response<DealerTypeListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    DealerTypeListResponseData data = response.body().getData();
                    if (data == null) throw new MissingDataException(resources, "Data");
                    List<DealerTypeDTO> list = data.getContent();
                    // Only a null list counts as missing; an empty list reaches the listener as a
                    // normal result.
                    if (list == null) throw new MissingDataException(resources, "List");
                    listener.onResult(new ApiResponse(list, KEY));
                } catch (Exception e) {
                    // Any exception from the checks above, including a NullPointerException from a
                    // null body, shows its message in an error dialog and then sends an
                    // ErrorResponse, so the listener hears back in either case.
                    showDialog(R.string.dialog_title_error, e.getMessage());
                    listener.onResult(new ApiResponse(new ErrorResponse(), KEY));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure skips the dialog and only sends the ErrorResponse.
                listener.onResult(new ApiResponse(new ErrorResponse(), KEY));
            }
        });
    }
}
