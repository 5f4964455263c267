/*
 * Declares one Retrofit call that posts search criteria to soltaRex/list and returns a
 * SoltaRexListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SoltaRexListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SoltaRexApi {

    @POST("soltaRex/list")
    Call<SoltaRexListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
