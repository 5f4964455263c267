/*
 * Declares one Retrofit call that posts search criteria to market/list and returns a
 * MarketListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketApi {

    @POST("market/list")
    Call<MarketListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
