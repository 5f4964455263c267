/*
 * Declares Retrofit endpoints for distributor deliveries: a list by search criteria, details and
 * cancel by id in the URL path, and approve, add and advice requests. Those last three all post a
 * delivery challan DTO.
 */
package api;

import com.dalveno.generic.dto.DistributorDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorDeliveryAdviceResponse;
import com.dalveno.generic.response.DistributorDeliveryDetailsResponse;
import com.dalveno.generic.response.DistributorDeliveryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorDeliveryService {

    @POST("distributorDelivery/list")
    public Call<DistributorDeliveryListResponse> fetchDistributorDeliveries(@Body SearchCriteriaDTO dto);

    @GET("distributorDelivery/{id}")
    public Call<DistributorDeliveryDetailsResponse> fetchDistributorDeliveryDetails(@Path(value = "id", encoded = true) Long id);


    /**
     * Cancel is a GET with the id inserted unencoded into the path, and it answers with the
     * approve response type.
     */
    @GET("distributorDelivery/cancel/{id}")
    public Call<BaseApproveResponse> cancelDistributorDelivery(@Path(value = "id", encoded = true) Long id);


    @POST("distributorDelivery/approve")
    public Call<BaseApproveResponse> approveDistributorDelivery(@Body DistributorDeliveryChallanDTO dto);



    @POST("distributorDelivery/add")
    public Call<BaseAddResponse> addDistributorDelivery(@Body DistributorDeliveryChallanDTO dto);


    /**
     * Advice posts the same challan DTO as add, but it returns an advice response instead of an
     * add response.
     */
    @POST("distributorDelivery/advice")
    public Call<DistributorDeliveryAdviceResponse> fetchDistributorDeliveryAdvice(@Body DistributorDeliveryChallanDTO dto);


}
