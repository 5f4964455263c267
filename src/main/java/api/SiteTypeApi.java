/*
 * Declares one Retrofit call that posts search criteria to siteType/list and returns a
 * SiteTypeListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SiteTypeApi {

    @POST("siteType/list")
    Call<SiteTypeListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
