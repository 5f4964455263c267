/*
 * Retrofit interface for the product group target endpoints: list, page and search each POST a
 * SearchCriteriaDTO as the request body and return a MarketProductGroupTargetListResponse.
 */
package targetapi;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MarketProductGroupTargetListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductGroupTargetApi {

    @POST("productGroupTarget/list")
    Call<MarketProductGroupTargetListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @POST("productGroupTarget/page")
    Call<MarketProductGroupTargetListResponse> page(@Body SearchCriteriaDTO searchCriteria);

    @POST("productGroupTarget/search")
    Call<MarketProductGroupTargetListResponse> search(@Body SearchCriteriaDTO searchCriteria);
}
