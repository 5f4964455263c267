package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DealerListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DealerApi {
    /**
     * Lists the dealer entries; any filtering travels in the criteria body.
     */
    @POST("dealer/list")
    Call<DealerListResponse> list(@Body SearchCriteriaDTO criteria);
}
