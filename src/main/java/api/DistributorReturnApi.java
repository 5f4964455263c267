/*
 * Retrofit calls for distributor returns: list, lookup, approve, add and refund. add and refund
 * post the same DistributorReturnDTO and both answer with BaseMultipleAddResponse, the type that
 * DistributorDalleVikApi's refund also returns.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.DistributorReturnDetailsResponse;
import com.dalveno.generic.response.DistributorReturnListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorReturnApi {
    @POST("distributorReturn/list")
    Call<DistributorReturnListResponse> list(@Body SearchCriteriaDTO searchCriteriaDTO);

    @GET("distributorReturn/{id}")
    Call<DistributorReturnDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    /**
     * Approval posts ApproveDisapproveDTO rather than DistributorReturnDTO and replies with
     * BaseApproveResponse.
     */
    @POST("distributorReturn/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDTO);

    @POST("distributorReturn/add")
    Call<BaseMultipleAddResponse> add(@Body DistributorReturnDTO returnDTO);

    @POST("distributorReturn/refund")
    Call<BaseMultipleAddResponse> refund(@Body DistributorReturnDTO returnDTO);
}
