/*
 * Retrofit calls for distributor product deliveries under the distributorProductDelivery path.
 * Fetch and cancel take the delivery id in the URL. approve and add post the whole challan DTO.
 */
package api;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorDeliveryDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorDeliveryApi {

    @GET("distributorProductDelivery/{id}")
    Call<DistributorDeliveryDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    /**
     * A bodiless GET carrying only the path id, unlike approve, which sends the full challan DTO
     * in its body.
     */
    @GET("distributorProductDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancel(@Path(value = "id", encoded = true) Long id);

    @POST("distributorProductDelivery/approve")
    Call<BaseApproveResponse> approve(@Body DistributorDeliveryChallanDTO deliveryChallanDTO);

    @POST("distributorProductDelivery/add")
    Call<BaseAddResponse> add(@Body DistributorDeliveryChallanDTO deliveryChallanDTO);
}
