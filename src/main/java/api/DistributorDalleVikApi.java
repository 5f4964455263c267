/*
 * Retrofit calls for distributor DalleVik records: list, lookup by id, approve, add and refund,
 * plus four advice queries. Each advice query posts search criteria to a path that pairs serial or
 * product with return stock or main stock. Each advice query maps its reply to its own response
 * type.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.DistributorDalleVikDetailsResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponse;
import com.dalveno.generic.response.DalleVikListResponse;
import com.dalveno.generic.response.SerialAdviceForReturnFromMainStockResponse;
import com.dalveno.generic.response.SerialAdviceForReturnFromReturnStockListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorDalleVikApi {

    @POST("distributorDalleVik/list")
    Call<DalleVikListResponse> list(@Body SearchCriteriaDTO searchCriteriaDTO);

    @GET("distributorDalleVik/{id}")
    Call<DistributorDalleVikDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    /**
     * Posts ApproveDisapproveDTO, the same body type the customer engagement, distributor,
     * distributor engagement and distributor return approvals use.
     */
    @POST("distributorDalleVik/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDTO);

    /**
     * add returns a plain BaseSuccessResponse, while refund below posts the same DalleVikDTO but
     * gets a different reply type.
     */
    @POST("distributorDalleVik/add")
    Call<BaseSuccessResponse> add(@Body DalleVikDTO dalleVikDTO);

    /**
     * Replies with BaseMultipleAddResponse, the same type DistributorReturnApi's add and refund
     * return.
     */
    @POST("distributorDalleVik/refund")
    Call<BaseMultipleAddResponse> refund(@Body DalleVikDTO dalleVikDTO);

    @POST("distributorDalleVik/serialAdviceForReturnFromReturnStock")
    Call<SerialAdviceForReturnFromReturnStockListResponse> listSerialAdviceForReturnFromReturnStock(
            @Body SearchCriteriaDTO criteria
    );

    @POST("distributorDalleVik/productAdviceForReturnFromReturnStock")
    Call<ProductAdviceForReturnFromReturnStockListResponse> listProductAdviceForReturnFromReturnStock(
            @Body SearchCriteriaDTO criteria
    );

    /**
     * Named get rather than list, and it returns the single
     * SerialAdviceForReturnFromMainStockResponse type, whereas the other three advice calls return
     * list responses.
     */
    @POST("distributorDalleVik/serialAdviceForReturnFromMainStock")
    Call<SerialAdviceForReturnFromMainStockResponse> getSerialAdviceForReturnFromMainStock(
            @Body SearchCriteriaDTO criteria
    );

    @POST("distributorDalleVik/productAdviceForReturnFromMainStock")
    Call<ProductAdviceForReturnFromMainStockListResponse> listProductAdviceForReturnFromMainStock(
            @Body SearchCriteriaDTO criteria
    );
}
