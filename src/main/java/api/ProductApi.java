/*
 * Retrofit calls for products: a list filtered by criteria posted as the body, and a detail lookup
 * that puts the Long id into the URL path unescaped.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductDetailsResponse;
import com.dalveno.generic.response.ProductListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProductApi {
    @POST("product/list")
    Call<ProductListResponse> list(@Body SearchCriteriaDTO criteria);

    @GET("product/{id}")
    Call<ProductDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);
}
