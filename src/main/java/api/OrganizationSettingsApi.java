/*
 * Declares one Retrofit call that posts search criteria to organizationSettings/list and returns
 * an OrganizationSettingsListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrganizationSettingsApi {

    @POST("organizationSettings/list")
    Call<OrganizationSettingsListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
