/*
 * Fetches the list of active sample requisitions and narrows it with an optional filter and three
 * scope flags. Callers set the filter and flags through the setters. fetchSampleRequisitions then
 * builds a fresh criteria DTO from them, shows progress, and registers and enqueues the call. The
 * callback hides progress and passes the body to handleListResponse. That method delivers the
 * whole data object, or an ErrorResponse plus an error dialog when validation fails; transport
 * failures deliver the ErrorResponse only.
 */
package mimelix;

import android.content.Context;

import app.model.ProjectFilter;
import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MimeLixListResponse;
import com.dalveno.generic.response.MimeLixListResponseData;
import com.dalveno.padma.R;

import api.MimeLixService;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.util.DateUtils;
import app.util.TextFormatter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.exception.MissingDataException;

public class MimeLixListPresenter extends BasePresenter {
    /**
     * The hash of the fully qualified class name. It tags both list results and error results from
     * this presenter.
     */
    public static Integer requestCode = MimeLixListPresenter.class.getName().hashCode();
    /**
     * Read only when a fetch starts; when it is null, the request carries only the active flag.
     */
    ProjectFilter filter;
    /**
     * These three flags are copied into the request only when a filter is set, and they default to
     * false.
     */
    boolean forDistributor;
    boolean forCustomer;
    boolean forProject;

    public MimeLixListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }


    /**
     * Any exception in validation, including one caused by a null body, is caught and reported
     * through the dialog and an ErrorResponse.
     */
    private void handleListResponse(MimeLixListResponse response) {
        try {
            checkResponse(response);
            MimeLixListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(resources, "Data");
            }
            // A data block whose content is null is treated as missing Details, even if other
            // fields are filled.
            if (data.getContent() == null) {
                throw new MissingDataException(resources, "Details");
            }
            if (listener != null) {
                // The listener receives the whole data object rather than just its content list.
                listener.onResult(new ApiResponse(data, requestCode));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
            }
        }
    }

    public void fetchSampleRequisitions() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);
        MimeLixService mimeLixService = retrofitClient.create(MimeLixService.class);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // Active is always requested, with or without a filter.
        dto.setActive(true);
        if (filter != null) {
            // At most one id is sent: distributor wins over customer, and customer wins over
            // project. For example, a filter holding both a distributor and a customer sends only
            // the distributor's id.
            if (filter.getDistributor() != null) {
                dto.setDistributorId(filter.getDistributor().getId());
            }else if (filter.getCustomer() != null) {
                dto.setCustomerId(filter.getCustomer().getId());
            } else if (filter.getProject() != null) {
                dto.setProjectId(filter.getProject().getId());
            }
            // The flags are sent as they are, whichever id branch ran. They come from the setters,
            // so callers must set them before fetching.
            dto.setForDistributor(forDistributor);
            dto.setForCustomer(forCustomer);
            dto.setForProject(forProject);

            // Both dates are formatted with DateUtils, and the filter's name is sent as the
            // approve filter value.
            dto.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            dto.setToDate(DateUtils.formatDate(filter.getEndDate()));
            dto.setApproveFilter(filter.getName());

        }
        // The DTO is built anew on every call, so changes to the filter or flags take effect on
        // the next fetch.
        Call<MimeLixListResponse> apiCall = mimeLixService.fetchSampleRequisitions(dto);
        showProgress();
        addCall(apiCall);
        apiCall.enqueue(new ApiCallback<MimeLixListResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new ApiResponse(new ErrorResponse(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<MimeLixListResponse> response) {
                hideProgress();
                handleListResponse(response.body());
            }

        });

    }


    /**
     * Stores the filter only; nothing is fetched until fetchSampleRequisitions is called.
     */
    public void setFilter(ProjectFilter filter) {
        this.filter = filter;
    }

    /**
     * @param forCustomer the forCustomer to set
     */
    public void setForCustomer(boolean forCustomer) {
        this.forCustomer = forCustomer;
    }

    /**
     * @param forProject the forProject to set
     */
    public void setForProject(boolean forProject) {
        this.forProject = forProject;
    }

    public void setForDistributor(boolean forDistributor) {
        this.forDistributor = forDistributor;
    }
}
