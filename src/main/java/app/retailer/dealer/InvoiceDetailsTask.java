/*
 * Loads one retailer-to-dealer invoice by id from the invoice service and gives the invoice DTO to
 * the listener under requestId. fetchInvoiceDetails enqueues the call behind a progress indicator.
 * handleInvoiceDetailsResponse unwraps the data, then the invoice inside it, and turns either one
 * being absent, or any other exception, into an error dialog and an ErrorResponse.
 */
package app.retailer.dealer;

import android.content.Context;

import api.InvoiceService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponseData;
import com.dalveno.padma.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Task class for Invoice Details
 */
public class InvoiceDetailsTask extends app.base.BasePresenter {

    /**
     * Result tag for the listener, computed from the class name's String hash.
     */
    public static Integer requestId = InvoiceDetailsTask.class.getName().hashCode();

    public InvoiceDetailsTask(Context context, app.base.ResultListener listener) {
        super(context, listener);
    }

    /**
     * Only the inner invoice DTO is passed on, not the response wrapper, so listeners cast the
     * result to the DTO type.
     */
    private void handleInvoiceDetailsResponse(RetailerToDealerInvoiceDetailsResponse body) {
        try {
            checkResponse(body);
            RetailerToDealerInvoiceDetailsResponseData data = body.getData();
            if (data == null) throw new app.exception.MissingDataException(context, "Data");
            RetailerToDealerInvoiceDTO dto = data.getRetailerToDealerInvoice();
            // Data present but holding no invoice is reported as missing details.
            if (dto == null) throw new app.exception.MissingDataException(context, "Details");
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(dto, requestId));
            }
        } catch (Exception ex) {
            app.util.TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
            }
        }
    }

    public void fetchInvoiceDetails(Long id) {
        // The id is passed as given; no null check is made before the request is built.
        Retrofit client = ApiServiceProvider.getClient(context);
        Call<RetailerToDealerInvoiceDetailsResponse> call = client
                .create(InvoiceService.class).getDetails(id);
        showProgress();
        addCall(call);
        call.enqueue(new app.base.ApiCallback<RetailerToDealerInvoiceDetailsResponse>(context) {
            @Override
            public void onSuccess(Response<RetailerToDealerInvoiceDetailsResponse> data) {
                hideProgress();
                handleInvoiceDetailsResponse(data.body());
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failure only hides progress and sends an ErrorResponse; no dialog is
                // shown.
                hideProgress();
                if (listener != null) {
                    listener.onResult(new app.base.ApiResponse(new app.base.ErrorResponse(), requestId));
                }
            }
        });
    }
}
