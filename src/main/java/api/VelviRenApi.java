/*
 * Retrofit calls for velviRen. Details, summary and list each post search criteria and all return
 * the same VelviRenListResponse. Add posts a DailySelfVelviRenRequestDTO and returns a
 * BaseSuccessResponse.
 */
package api;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.VelviRenListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VelviRenApi {

    /**
     * Details and summary differ only in path; the reply must be read the same way for both.
     */
    @POST("velviRen/details")
    Call<VelviRenListResponse> getTargetDetails(@Body SearchCriteriaDTO searchCriteria);

    @POST("velviRen/summary")
    Call<VelviRenListResponse> getTargetSummary(@Body SearchCriteriaDTO searchCriteria);

    @POST("velviRen/list")
    Call<VelviRenListResponse> listTargets(@Body SearchCriteriaDTO searchCriteria);

    /**
     * submitTarget posts to velviRen/add, the only call here that sends something other than
     * criteria.
     */
    @POST("velviRen/add")
    Call<BaseSuccessResponse> submitTarget(@Body DailySelfVelviRenRequestDTO dailySelfVelviRenRequest);
}
