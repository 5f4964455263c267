/*
 * Declares Retrofit endpoints for the primary order lifecycle: list and product summary by search
 * criteria, details by id, approval, close, and add, edit, reorder and preview. The last four all
 * post the same order DTO. Each method only builds a Call; nothing is sent until the caller
 * enqueues or executes it.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderProductSummaryListResponse;
import com.dalveno.generic.response.PrimaryOrderDetailsResponse;
import com.dalveno.generic.response.PrimaryOrderListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PrimaryOrderService {
    @POST("primaryOrder/list")
    public Call<PrimaryOrderListResponse> fetchPrimaryOrders(@Body SearchCriteriaDTO dto);

    /**
     * Encoded is set to true, so Retrofit puts the id's string form into the path without
     * URL-encoding it.
     */
    @GET("primaryOrder/{id}")
    public Call<PrimaryOrderDetailsResponse> fetchPrimaryOrderDetails(@Path(value = "id", encoded = true) Long id);

    @POST("primaryOrder/approve")
    public Call<OrderApproveResponse> approvePrimaryOrder(@Body ApproveDisapproveDTO dto);

    @POST("primaryOrder/productSummary")
    public Call<OrderProductSummaryListResponse> fetchPrimaryOrderProductSummary(@Body SearchCriteriaDTO dto);

    /**
     * Closing is a GET with the id in the path, not a POST with a body, and it answers with the
     * generic add response.
     */
    @GET("primaryOrder/close/{id}")
    public Call<BaseAddResponse> closePrimaryOrder(@Path(value = "id", encoded = true) Long id);


    @POST("primaryOrder/add")
    public Call<BaseAddResponse> addPrimaryOrder(@Body PrimaryOrderDTO dto);


    @POST("primaryOrder/edit")
    public Call<BaseAddResponse> editPrimaryOrder(@Body PrimaryOrderDTO dto);


    @POST("primaryOrder/reOrder")
    public Call<BaseAddResponse> reOrderPrimaryOrder(@Body PrimaryOrderDTO dto);


    /**
     * Preview posts the same DTO as add, but it answers with the details response type rather than
     * an add response.
     */
    @POST("primaryOrder/preview")
    public Call<PrimaryOrderDetailsResponse> previewPrimaryOrder(@Body PrimaryOrderDTO dto);
}
