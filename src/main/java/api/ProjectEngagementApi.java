/*
 * Retrofit calls for projectEngagement: list by criteria, fetch one by id, approve through an
 * ApproveDisapproveDTO, and add an EngagementDTO.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.EngagementDetailsResponse;
import com.dalveno.generic.response.ProjectEngagementListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Project (site) visits: the same calls as the customer and distributor visits. */
public interface ProjectEngagementApi {

    @POST("projectEngagement/list")
    Call<ProjectEngagementListResponse> list(@Body SearchCriteriaDTO criteria);

    /**
     * Returns the generic EngagementDetailsResponse rather than a project-specific type; the id
     * goes into the path unencoded.
     */
    @GET("projectEngagement/{id}")
    Call<EngagementDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    /**
     * Approval posts an ApproveDisapproveDTO, not the engagement itself, so only what that DTO
     * carries reaches the server.
     */
    @POST("projectEngagement/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDTO);

    @POST("projectEngagement/add")
    Call<BaseAddResponse> add(@Body EngagementDTO engagementDTO);
}
