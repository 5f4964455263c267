/*
 * Declares Retrofit endpoints for tour plans: user lists, planned distributor lists and
 * per-user-and-date plan lists by search criteria. It also covers add and edit of a plan DTO,
 * whole-plan and per-item approval, and a details lookup by user, month and year.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.ZaltaRoApproveDisapproveDTO;
import com.dalveno.generic.dto.ZaltaRoDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.PlannedDistributorListResponse;
import com.dalveno.generic.response.ZaltaRoDetailsResponse;
import com.dalveno.generic.response.ZaltaRoListByUserAndDateResponse;
import com.dalveno.generic.response.ZaltaRoUserListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ZaltaRoService {
    @POST("zaltaRo/userList")
    public Call<ZaltaRoUserListResponse> fetchZaltaRoUsers(@Body SearchCriteriaDTO dto);

    @POST("zaltaRo/approve")
    public Call<BaseApproveResponse> approveZaltaRo(@Body ApproveDisapproveDTO dto);

    /**
     * Item-level approval takes its own DTO type, whereas whole-plan approval takes the generic
     * approve/disapprove DTO; both return the approve response.
     */
    @POST("zaltaRo/approveItem")
    public Call<BaseApproveResponse> approveZaltaRoItem(@Body ZaltaRoApproveDisapproveDTO dto);


    @POST("zaltaRo/plannedDistributorList")
    public Call<PlannedDistributorListResponse> fetchPlannedDistributors(@Body SearchCriteriaDTO dto);

    @POST("zaltaRo/add")
    public Call<BaseAddResponse> addZaltaRo(@Body ZaltaRoDTO dto);


    @POST("zaltaRo/edit")
    public Call<BaseAddResponse> editZaltaRo(@Body ZaltaRoDTO dto);


    /**
     * Sent as a GET with query parameters named UserId, Month and Year, spelled exactly as
     * written. Month and year are primitive ints, so they are always sent. Retrofit leaves out a
     * null id rather than sending it.
     */
    @GET("zaltaRo/details")
    public Call<ZaltaRoDetailsResponse> fetchZaltaRoDetails(
            @Query("UserId") Long id,
            @Query("Month") int month,
            @Query("Year") int year
    );

    @POST("zaltaRo/planListByUserAndDate")
    public Call<ZaltaRoListByUserAndDateResponse > fetchZaltaRoListByUserAndDate(@Body SearchCriteriaDTO dto);
}
