/*
 * Declares one Retrofit GET that fetches one retailer-to-dealer invoice by id, put into the path
 * unencoded.
 */
package api;

import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** Retailer-to-dealer invoices. */
public interface InvoiceService {

    @GET("retailerToDealerInvoice/{id}")
    Call<RetailerToDealerInvoiceDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);
}
