/*
 * Declares one Retrofit endpoint that posts search criteria to the dealer type list path and
 * returns the typed list response.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DealerTypeService {
    @POST("dealerType/list")
    public Call<DealerTypeListResponse> fetchDealerTypes(@Body SearchCriteriaDTO dto);

}
