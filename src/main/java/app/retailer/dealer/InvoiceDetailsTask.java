package app.retailer.dealer;

import android.content.Context;

import api.InvoiceService;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponseData;
import com.dalveno.padma.R;

import qa.b_2;
import qa.r_2;
import qa.s_2;

/**
 * Task class for Invoice Details
 */
public class InvoiceDetailsTask extends createTextView.ApiTask {

    /**
     * Results from this task carry this id, taken from the hash of the fully qualified class name.
     */
    public static Integer requestId = InvoiceDetailsTask.class.getName().hashCode();

    public InvoiceDetailsTask(Context context, createTextView.ResultListener listener) {
        super(context, listener);
    }

    /**
     * The listener receives the invoice DTO itself, not the response. A missing data object or
     * invoice is shown as an error and reported as an ErrorResponse.
     */
    private void handleInvoiceDetailsResponse(RetailerToDealerInvoiceDetailsResponse body) {
        try {
            validateResponse(body);
            RetailerToDealerInvoiceDetailsResponseData data = body.getData();
            if (data == null) throw new createEditField.MissingDataException(name, "Data");
            RetailerToDealerInvoiceDTO dto = data.getRetailerToDealerInvoice();
            if (dto == null) throw new createEditField.MissingDataException(name, "Details");
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(dto, requestId));
            }
        } catch (Exception ex) {
            Utils.DialogUtils.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
            }
        }
    }

    /**
     * The id is passed to getDetails as given.
     */
    public void fetchInvoiceDetails(Long id) {
        s_2 client = ApiServiceProvider.getClient(context);
        b_2<RetailerToDealerInvoiceDetailsResponse> call = client
                .b(InvoiceService.class).getDetails(id);
        showProgress();
        trackCall(call);
        // Progress is hidden before either result is handled. A failed call reports an
        // ErrorResponse without a dialog.
        call.N(new createTextView.ApiCallback<RetailerToDealerInvoiceDetailsResponse>(context) {
            @Override
            public void onSuccess(r_2<RetailerToDealerInvoiceDetailsResponse> data) {
                hideProgress();
                handleInvoiceDetailsResponse(data.a());
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) {
                    listener.onResult(new createTextView.ApiResponse(new createTextView.ErrorResponse(), requestId));
                }
            }
        });
    }
}
