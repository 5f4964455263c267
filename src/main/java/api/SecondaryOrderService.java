/*
 * Declares one Retrofit call that posts search criteria to secondaryOrder/list and returns a
 * SecondaryOrderListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SecondaryOrderListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SecondaryOrderService {
    @POST("secondaryOrder/list")
    Call<SecondaryOrderListResponse> search(@Body SearchCriteriaDTO searchCriteria);
}
