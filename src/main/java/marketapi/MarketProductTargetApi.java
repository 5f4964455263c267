/*
 * Declares three Retrofit POST endpoints under marketProductTarget/ for count, summary and list.
 * Each sends a SearchCriteriaDTO as the request body and answers a
 * MarketProductTargetListResponse.
 */
package marketapi;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductTargetListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MarketProductTargetApi {

    @POST("marketProductTarget/count")
    Call<MarketProductTargetListResponse> fetchTargetCount(@Body SearchCriteriaDTO searchCriteria);

    @POST("marketProductTarget/summary")
    Call<MarketProductTargetListResponse> fetchTargetSummary(@Body SearchCriteriaDTO searchCriteria);

    @POST("marketProductTarget/list")
    Call<MarketProductTargetListResponse> fetchTargets(@Body SearchCriteriaDTO searchCriteria);
}
