/*
 * Declares one Retrofit call that posts search criteria to galviNo/total and returns a
 * GalviNoTotalResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.GalviNoTotalResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GalviNoApi {

    @POST("galviNo/total")
    Call<GalviNoTotalResponse> getGalviNoTotal(@Body SearchCriteriaDTO searchCriteria);
}
