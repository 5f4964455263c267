package api;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DealerDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The dealer calls of the registration screen (DealerAddRequest, DealerSyncRequest). */
public interface DealerApi {

    @POST("dealer/add")
    Call<BaseAddResponse> add(@Body DealerDTO dealer);

    @GET("dealer/{id}")
    Call<DealerDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);
}
