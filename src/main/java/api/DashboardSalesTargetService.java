/*
 * Declares one Retrofit endpoint that posts search criteria and returns the dashboard's sales
 * target achievement response as an unexecuted Call.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DashboardSalesTargetAchievementResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DashboardSalesTargetService {
    @POST("target/dashboardSalesTargetAchievement")
    public Call<DashboardSalesTargetAchievementResponse> fetchSalesTargetAchievement(@Body SearchCriteriaDTO dto);

}
