/*
 * Retrofit calls for customer engagements: listing by criteria, lookup by id, approval with the
 * shared approve/disapprove DTO, and creation from an EngagementDTO. The detail lookup uses the
 * same response type as the distributor engagement lookup.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerEngagementListResponse;
import com.dalveno.generic.response.EngagementDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CustomerEngagementApi {

    @POST("customerEngagement/list")
    Call<CustomerEngagementListResponse> list(@Body SearchCriteriaDTO criteria);

    /**
     * The Long id is turned into text and placed in the path unescaped.
     */
    @GET("customerEngagement/{id}")
    Call<EngagementDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    @POST("customerEngagement/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDTO);

    @POST("customerEngagement/add")
    Call<BaseAddResponse> add(@Body EngagementDTO engagementDTO);

}
