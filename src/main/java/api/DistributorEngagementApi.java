/*
 * Retrofit calls for distributor engagements. They use the same body and detail types as the
 * customer engagement calls. There is also a query that returns a distributor id list for the
 * posted criteria.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorEngagementIdListResponse;
import com.dalveno.generic.response.DistributorEngagementListResponse;
import com.dalveno.generic.response.EngagementDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorEngagementApi {

    @POST("distributorEngagement/list")
    Call<DistributorEngagementListResponse> list(@Body SearchCriteriaDTO criteria);

    /**
     * Shares EngagementDetailsResponse with the customer engagement lookup, so both decode into
     * the same type.
     */
    @GET("distributorEngagement/{id}")
    Call<EngagementDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    @POST("distributorEngagement/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDTO);

    @POST("distributorEngagement/add")
    Call<BaseAddResponse> add(@Body EngagementDTO engagementDTO);

    /**
     * Uses the same criteria body as list but returns DistributorEngagementIdListResponse instead
     * of full records.
     */
    @POST("distributorEngagement/distributorIdList")
    Call<DistributorEngagementIdListResponse> listDistributorIds(@Body SearchCriteriaDTO criteria);

}
