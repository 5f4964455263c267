/*
 * A single Retrofit POST that lists transport modes, sending the search criteria as the request
 * body.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TransportModeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TransportModeApi {
    @POST("transportMode/list")
    Call<TransportModeListResponse> list(@Body SearchCriteriaDTO criteria);
}
