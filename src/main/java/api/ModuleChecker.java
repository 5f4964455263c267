/*
 * Retrofit calls for dealerDelivery challans. Add, advice and approve post a
 * DealerDeliveryChallanDTO. Cancel and details take an id in the path. The list is filtered by
 * search criteria.
 */
package api;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DealerDeliveryAdviceResponse;
import com.dalveno.generic.response.DealerDeliveryDetailsResponse;
import com.dalveno.generic.response.DealerDeliveryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Dealer delivery challans. */
public interface ModuleChecker {

    @POST("dealerDelivery/add")
    Call<BaseAddResponse> addDelivery(@Body DealerDeliveryChallanDTO dealerDeliveryChallan);

    /**
     * Cancel is a GET with only the unencoded id, not a posted challan, and answers with
     * BaseApproveResponse.
     */
    @GET("dealerDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancelDelivery(@Path(value = "id", encoded = true) Long id);

    /**
     * Advice posts a challan and returns a DealerDeliveryAdviceResponse instead of creating one,
     * unlike addDelivery.
     */
    @POST("dealerDelivery/advice")
    Call<DealerDeliveryAdviceResponse> getDeliveryAdvice(@Body DealerDeliveryChallanDTO dealerDeliveryChallan);

    @GET("dealerDelivery/{id}")
    Call<DealerDeliveryDetailsResponse> getDeliveryDetails(@Path(value = "id", encoded = true) Long id);

    @POST("dealerDelivery/list")
    Call<DealerDeliveryListResponse> getDeliveryList(@Body SearchCriteriaDTO searchCriteria);

    /**
     * receiveDelivery posts to dealerDelivery/approve, so receiving a challan and approving it are
     * the same server call.
     */
    @POST("dealerDelivery/approve")
    Call<BaseApproveResponse> receiveDelivery(@Body DealerDeliveryChallanDTO dealerDeliveryChallan);
}
