/*
 * A single Retrofit POST that lists product groups from a posted SearchCriteriaDTO.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductGroupListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductGroupApi {
    @POST("productGroup/list")
    Call<ProductGroupListResponse> list(@Body SearchCriteriaDTO criteria);
}
