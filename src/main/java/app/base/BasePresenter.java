package app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;

import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.exception.MissingDataException;
import app.util.TextFormatter;
import retrofit2.Call;

/**
 * Base of the presenters, loaders and tasks: the context and listener a request reports to, the
 * progress shown while it runs, the calls it keeps, and the check of a reply.
 */
public class BasePresenter {
    protected Context context;
    protected Resources resources;
    protected ResultListener listener;

    private final List<Call<?>> calls = new ArrayList<>();
    private boolean showProgress = true;
    private ProgressDialog progressDialog;

    public BasePresenter(Context context, ResultListener listener) {
        this.context = context;
        this.resources = context == null ? null : context.getResources();
        this.listener = listener;
    }

    /**
     * False keeps the presenter quiet: no progress dialog (the sync screen shows its own rows).
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    protected void showProgress() {
        if (!showProgress || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.common_please_wait));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void addCall(Call<?> call) {
        calls.add(call);
    }

    protected void checkResponse(Object response) {
        if (response == null) {
            throw new MissingDataException(resources, "Response");
        }
    }

    protected void showDialog(int titleRes, String message) {
        TextFormatter.showDialog(context, titleRes, message);
    }

    protected void showDialog(int titleRes, int messageRes) {
        TextFormatter.showDialog(context, titleRes, context.getString(messageRes));
    }

    /** The presenter's name, for messages such as MissingDataException's. */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The criteria a list request starts from: active records only.
     */
    protected com.dalveno.generic.dto.SearchCriteriaDTO createSearchCriteria() {
        com.dalveno.generic.dto.SearchCriteriaDTO criteria = new com.dalveno.generic.dto.SearchCriteriaDTO();
        criteria.setActive(true);
        return criteria;
    }

    /**
     * The page a paged list asks for (1-based) and its size.
     */
    protected Integer pageNumber = 1;
    protected Integer recordsPerPage = 50;

    /**
     * A page of a paged list must carry its content.
     */
    protected void validatePage(Object page) {
        checkResponse(page);
    }

    /** The sync's paged downloads: setPage(-1), then incrementPage() before each page. */
    public void setPage(int page) {
        this.pageNumber = page;
    }

    public void setPageSize(int pageSize) {
        this.recordsPerPage = pageSize;
    }

    public void incrementPage() {
        pageNumber = pageNumber == null ? 0 : pageNumber + 1;
    }
}
