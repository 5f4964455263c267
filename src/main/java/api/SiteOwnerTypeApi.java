/*
 * Declares one Retrofit call that posts search criteria to siteOwnerType/list and returns a
 * SiteOwnerTypeListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteOwnerTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SiteOwnerTypeApi {

    @POST("siteOwnerType/list")
    Call<SiteOwnerTypeListResponse> getSiteOwnerTypeList(@Body SearchCriteriaDTO searchCriteria);
}
