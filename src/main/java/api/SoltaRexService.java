/*
 * Posts search criteria to soltaRex/list, the same path and reply type as SoltaRexApi.list.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SoltaRexListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SoltaRexService {

    @POST("soltaRex/list")
    Call<SoltaRexListResponse> fetchDistributorTypes(@Body SearchCriteriaDTO searchCriteria);
}
