/*
 * Retrofit calls for customer deliveries. The list is driven by posted criteria, while lookup and
 * cancel take a numeric id in the URL path. approve, advice and add all post the same challan DTO
 * but expect different response types.
 */
package api;

import com.dalveno.generic.dto.CustomerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerDeliveryAdviceResponse;
import com.dalveno.generic.response.CustomerDeliveryDetailsResponse;
import com.dalveno.generic.response.CustomerDeliveryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CustomerDeliveryApi {
    @POST("customerDelivery/list")
    Call<CustomerDeliveryListResponse> list(@Body SearchCriteriaDTO criteria);

    /**
     * Because encoded is true, the id text goes into the path as-is, and Retrofit rejects a null
     * id.
     */
    @GET("customerDelivery/{id}")
    Call<CustomerDeliveryDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    /**
     * Cancel is a GET, so no body is sent and only the path id identifies the delivery.
     */
    @GET("customerDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancel(@Path(value = "id", encoded = true) Long id);

    @POST("customerDelivery/approve")
    Call<BaseApproveResponse> approve(@Body CustomerDeliveryChallanDTO deliveryChallanDTO);

    @POST("customerDelivery/advice")
    Call<CustomerDeliveryAdviceResponse> advice(@Body CustomerDeliveryChallanDTO deliveryChallanDTO);

    @POST("customerDelivery/add")
    Call<BaseAddResponse> add(@Body CustomerDeliveryChallanDTO deliveryChallanDTO);
}
