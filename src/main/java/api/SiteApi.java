/*
 * Retrofit calls for sites. Add, save and edit post a ProjectDTO and return BaseAddResponse.
 * Approve takes an ApproveDisapproveDTO, details take an id, and the list takes search criteria.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.SiteDetailsResponse;
import com.dalveno.generic.response.SiteListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Sites (projects). */
public interface SiteApi {

    /**
     * Add, save and update share body and reply types; only the path tells them apart.
     */
    @POST("site/add")
    Call<BaseAddResponse> add(@Body ProjectDTO project);

    /**
     * Approval sends an ApproveDisapproveDTO rather than the ProjectDTO and answers with
     * BaseApproveResponse.
     */
    @POST("site/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO approveDisapprove);

    /**
     * The id is placed in the path unencoded; Retrofit throws on null.
     */
    @GET("site/{id}")
    Call<SiteDetailsResponse> details(@Path(value = "id", encoded = true) Long id);

    @POST("site/list")
    Call<SiteListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @POST("site/save")
    Call<BaseAddResponse> save(@Body ProjectDTO project);

    @POST("site/edit")
    Call<BaseAddResponse> update(@Body ProjectDTO project);
}
