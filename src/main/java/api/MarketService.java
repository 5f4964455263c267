/*
 * Both methods post search criteria to the same market/list path and return a MarketListResponse,
 * so either name sends the same request as MarketApi.list.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketService {

    @POST("market/list")
    Call<MarketListResponse> getList(@Body SearchCriteriaDTO searchCriteria);

    @POST("market/list")
    Call<MarketListResponse> getMarketList(@Body SearchCriteriaDTO searchCriteria);
}
