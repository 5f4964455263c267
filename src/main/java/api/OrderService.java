/*
 * Retrofit calls for retailerToDealerOrder: confirm, save and submit post a
 * RetailerToDealerOrderDTO, details and status update take an id, and search filters the list by
 * criteria.
 */
package api;

import com.dalveno.generic.dto.RetailerToDealerOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.RetailerToDealerOrderDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerOrderListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Retailer-to-dealer orders. */
public interface OrderService {

    /**
     * Confirm answers with the full order details, while save and submit answer only with a
     * BaseAddResponse.
     */
    @POST("retailerToDealerOrder/confirm")
    Call<RetailerToDealerOrderDetailsResponse> confirm(@Body RetailerToDealerOrderDTO retailerToDealerOrder);

    @GET("retailerToDealerOrder/{id}")
    Call<RetailerToDealerOrderDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("retailerToDealerOrder/save")
    Call<BaseAddResponse> save(@Body RetailerToDealerOrderDTO retailerToDealerOrder);

    @POST("retailerToDealerOrder/list")
    Call<RetailerToDealerOrderListResponse> search(@Body SearchCriteriaDTO searchCriteria);

    /**
     * submit posts to the add path, and save to the save path; both send the same DTO and reply
     * type.
     */
    @POST("retailerToDealerOrder/add")
    Call<BaseAddResponse> submit(@Body RetailerToDealerOrderDTO retailerToDealerOrder);

    /**
     * A GET with only the unencoded id; no body or parameter names the new status, so the server
     * decides it.
     */
    @GET("retailerToDealerOrder/updateStatus/{id}")
    Call<BaseAddResponse> updateStatus(@Path(value = "id", encoded = true) Long id);
}
