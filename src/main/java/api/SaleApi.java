/*
 * Declares one Retrofit call that posts search criteria to sale/list and returns a
 * SaleListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SaleListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SaleApi {

    @POST("sale/list")
    Call<SaleListResponse> fetchSaleList(@Body SearchCriteriaDTO searchCriteria);
}
