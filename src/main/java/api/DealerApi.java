package api;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DealerDetailsResponse;
import com.dalveno.generic.response.DealerListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The dealer calls: the sync's list, and the registration screen's add and fetch (DealerAddRequest, DealerSyncRequest). */
public interface DealerApi {
    /**
     * Lists the dealer entries; any filtering travels in the criteria body.
     */
    @POST("dealer/list")
    Call<DealerListResponse> list(@Body SearchCriteriaDTO criteria);

    @POST("dealer/add")
    Call<BaseAddResponse> add(@Body DealerDTO dealer);

    @GET("dealer/{id}")
    Call<DealerDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);
}
