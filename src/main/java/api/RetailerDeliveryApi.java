/*
 * Retrofit calls for retailerToDealerDelivery challans that fetch one by id, add a posted challan,
 * and post a challan for advice. Cancel, receive and list on the same prefix are in
 * DeliveryChallanService.
 */
package api;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Retailer-to-dealer delivery challans: details, save and advice. */
public interface RetailerDeliveryApi {

    @GET("retailerToDealerDelivery/{id}")
    Call<RetailerToDealerDeliveryDetailsResponse> getChallanDetails(@Path(value = "id", encoded = true) Long id);

    /**
     * saveChallan posts to the add path and returns a BaseAddResponse.
     */
    @POST("retailerToDealerDelivery/add")
    Call<BaseAddResponse> saveChallan(@Body RetailerToDealerDeliveryChallanDTO retailerToDealerDeliveryChallan);

    /**
     * Posts a challan to the advice path and gets a RetailerToDealerDeliveryAdviceResponse back,
     * not a saved record.
     */
    @POST("retailerToDealerDelivery/advice")
    Call<RetailerToDealerDeliveryAdviceResponse> submitAdvice(@Body RetailerToDealerDeliveryChallanDTO retailerToDealerDeliveryChallan);
}
