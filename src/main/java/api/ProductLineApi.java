/*
 * A single Retrofit POST that lists product lines; its only filter is the posted criteria body.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductLineListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductLineApi {
    @POST("productLine/list")
    Call<ProductLineListResponse> list(@Body SearchCriteriaDTO criteria);
}
