/*
 * Declares one Retrofit call that posts search criteria to projectStatus/list and returns a
 * ProjectStatusListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectStatusListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProjectStatusApi {

    @POST("projectStatus/list")
    Call<ProjectStatusListResponse> getProjectStatusList(@Body SearchCriteriaDTO searchCriteria);
}
