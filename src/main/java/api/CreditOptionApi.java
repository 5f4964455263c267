/*
 * A single Retrofit POST that lists credit options, sending the search-criteria object as the
 * request body.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CreditOptionListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CreditOptionApi {
    @POST("creditOption/list")
    Call<CreditOptionListResponse> list(@Body SearchCriteriaDTO criteria);
}
