/*
 * Declares one Retrofit endpoint that posts search criteria to the payment purpose list path and
 * returns the typed list response.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentPurposeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentPurposeService {
    @POST("paymentPurpose/list")
    public Call<PaymentPurposeListResponse> fetchPaymentPurposes(@Body SearchCriteriaDTO dto);

}
