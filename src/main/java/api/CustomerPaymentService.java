/*
 * Declares one Retrofit call that posts search criteria to customerPayment/list and returns the
 * matching payments in a CustomerPaymentListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerPaymentListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CustomerPaymentService {

    @POST("customerPayment/list")
    Call<CustomerPaymentListResponse> getPaymentList(@Body SearchCriteriaDTO searchCriteria);
}
