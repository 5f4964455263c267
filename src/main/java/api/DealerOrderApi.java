/*
 * Retrofit calls for dealerOrder: add and save post a DealerOrderDTO and return a BaseAddResponse,
 * details come either by id or by posting an order, and the list is filtered by search criteria.
 */
package api;

import com.dalveno.generic.dto.DealerOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DealerOrderDetailsResponse;
import com.dalveno.generic.response.DealerOrderListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DealerOrderApi {

    @POST("dealerOrder/add")
    Call<BaseAddResponse> add(@Body DealerOrderDTO dealerOrder);

    /**
     * Both detail calls return DealerOrderDetailsResponse; this one needs only the id in the path,
     * while detailsByOrder posts a whole DealerOrderDTO.
     */
    @GET("dealerOrder/{id}")
    Call<DealerOrderDetailsResponse> details(@Path(value = "id", encoded = true) Long id);

    @POST("dealerOrder/details")
    Call<DealerOrderDetailsResponse> detailsByOrder(@Body DealerOrderDTO dealerOrder);

    @POST("dealerOrder/list")
    Call<DealerOrderListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Same body and reply as add; only the path differs.
     */
    @POST("dealerOrder/save")
    Call<BaseAddResponse> save(@Body DealerOrderDTO dealerOrder);
}
