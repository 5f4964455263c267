/*
 * Declares one Retrofit call that posts search criteria to dealerPayment/list and returns a
 * DealerPaymentListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerPaymentListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DealerPaymentApi {

    @POST("dealerPayment/list")
    Call<DealerPaymentListResponse> list(@Body SearchCriteriaDTO criteria);
}
