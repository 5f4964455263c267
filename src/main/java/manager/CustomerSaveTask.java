/*
 * Sends an edited customer (with its added and deleted market and distributor links) to the
 * server. The listener gets the customer's id tagged KEY, or an ErrorResponse.
 */
package manager;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;

import api.CustomerService;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.exception.MissingDataException;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Response;

public class CustomerSaveTask extends BasePresenter {
    /**
     * Hash of the fully qualified class name; it is attached to every result so that a shared
     * listener can tell this task's replies apart.
     */
    public static final Integer KEY = CustomerSaveTask.class.getName().hashCode();
    private CustomerDTO customer;

    public CustomerSaveTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Returns this so the call can chain into execute; execute sends whatever customer is set at
     * that moment, null included.
     */
    public CustomerSaveTask setCustomer(CustomerDTO customer) {
        this.customer = customer;
        return this;
    }

    public void execute() {
        Call<BaseAddResponse> call = ApiServiceProvider.getClient(context)
                .create(CustomerService.class).editCustomer(customer);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                try {
                    checkResponse(response.body());
                    BaseAddResponseData data = response.body().getData();
                    if (data == null) throw new MissingDataException(resources, "Data");
                    // Unlike the distributor presenters, this also treats a null id as missing, so
                    // a successful result always carries a non-null id.
                    if (data.getId() == null) throw new MissingDataException(resources, "Id");
                    listener.onResult(new ApiResponse(data.getId(), KEY));
                } catch (Exception e) {
                    // Uses the presenter's own showDialog; the listener is then called directly,
                    // with no null check, so a listener must be supplied.
                    showDialog(R.string.dialog_title_error, e.getMessage());
                    listener.onResult(new ApiResponse(new ErrorResponse(), KEY));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                // A transport failure skips the dialog and reports only the ErrorResponse.
                listener.onResult(new ApiResponse(new ErrorResponse(), KEY));
            }
        });
    }
}
