/*
 * A single Retrofit POST that sends search criteria as the body and decodes a
 * ProductBrandListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductBrandListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductBrandApi {

    @POST("productBrand/list")
    Call<ProductBrandListResponse> list(@Body SearchCriteriaDTO criteria);
}
