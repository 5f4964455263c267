/*
 * Retrofit calls for retailerToDealerDelivery challans: cancel by id, receive a posted challan,
 * and search the list by criteria.
 */
package api;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Retailer-to-dealer delivery challans. */
public interface DeliveryChallanService {

    /**
     * Cancel is a GET carrying only the unencoded id in the path, unlike receive, which posts the
     * whole challan; both answer with BaseApproveResponse.
     */
    @GET("retailerToDealerDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancel(@Path(value = "id", encoded = true) Long id);

    @POST("retailerToDealerDelivery/receive")
    Call<BaseApproveResponse> receive(@Body RetailerToDealerDeliveryChallanDTO retailerToDealerDeliveryChallan);

    /**
     * The same path prefix is also used by RetailerDeliveryApi for details, add and advice.
     */
    @POST("retailerToDealerDelivery/list")
    Call<RetailerToDealerDeliveryListResponse> search(@Body SearchCriteriaDTO searchCriteria);
}
