/*
 * Retrofit interface whose one method posts search criteria to salesTarget/list and returns the
 * typed reply as a Call.
 */
package getEngagementValues;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SalesTargetListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Sales targets. */
public interface MenuEntry {

    @POST("salesTarget/list")
    Call<SalesTargetListResponse> getSalesTargetList(@Body SearchCriteriaDTO searchCriteria);
}
