/*
 * Loads the branch offices of the distributors set through setDistributorIds, so that setter must
 * be called before loadBranchOffices or the criteria carry a null list. A progress indicator is
 * shown while the request runs and hidden first in each callback. Success sends the list; a failed
 * or incomplete response shows an error dialog with the exception's message and then sends an
 * ErrorResponse. A network failure sends the ErrorResponse without a dialog.
 */
package branchoffice;

import android.content.Context;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BranchOfficeListResponse;
import com.dalveno.padma.R;

import java.util.List;

import api.DistributorApi;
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

/**
 * Loads the branch offices of the given distributors; sends List<DistributorBranchOfficeDTO> (or
 * an ErrorResponse) under requestTagList.
 */
public class BranchOfficeLoader extends BasePresenter {
    public static Integer requestTagList = BranchOfficeLoader.class.getName().hashCode();

    private List<Long> distributorIds;

    public BranchOfficeLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setDistributorIds(List<Long> distributorIds) {
        this.distributorIds = distributorIds;
    }

    /** activeOnly: only active branch offices. */
    public void loadBranchOffices(boolean activeOnly) {
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // When activeOnly is false the filter is null rather than Boolean.FALSE; only true sets
        // it.
        criteria.setActive(activeOnly ? Boolean.TRUE : null);
        // Holds the list passed to setDistributorIds itself, so changes a caller makes to that
        // list before the request is built are included.
        criteria.setDistributorIdList(distributorIds);
        Call<BranchOfficeListResponse> call = ApiServiceProvider.getClient(context)
                .create(DistributorApi.class).listBranchOfficesByDistributorIds(criteria);
        // Paired with hideProgress at the start of both callbacks, so the indicator is gone before
        // the dialog or the listener runs.
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BranchOfficeListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                send(new ErrorResponse());
            }

            @Override
            public void onSuccess(Response<BranchOfficeListResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    if (response.body().getData() == null) throw new MissingDataException(requestTagList, "Data");
                    List<DistributorBranchOfficeDTO> list = response.body().getData().getContent();
                    if (list == null) throw new MissingDataException(requestTagList, "List");
                    send(list);
                } catch (Exception e) {
                    // The dialog text is the exception's message, for example the one built by
                    // MissingDataException for a missing Data or List.
                    TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
                    send(new ErrorResponse());
                }
            }
        });
    }

    private void send(Object data) {
        // With no listener the result is dropped, though the dialog above still shows.
        if (listener != null) listener.onResult(new ApiResponse(data, requestTagList));
    }
}
