/*
 * Retrofit calls for three zaltaRo endpoints: approve or disapprove an item through a
 * ZaltaRoApproveDisapproveDTO, list planned distributors by criteria, and list plans by user and
 * date.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.ZaltaRoApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.PlannedDistributorListResponse;
import com.dalveno.generic.response.ZaltaRoListByUserAndDateResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Tour plan calls, at the paths of ZaltaRoService. */
public interface quantityFractional {

    /**
     * Approval and disapproval share this one call; the posted DTO decides which one the server
     * applies.
     */
    @POST("zaltaRo/approveItem")
    Call<BaseApproveResponse> approveDisapprove(@Body ZaltaRoApproveDisapproveDTO zaltaRoApproveDisapprove);

    @POST("zaltaRo/plannedDistributorList")
    Call<PlannedDistributorListResponse> getPlannedDistributors(@Body SearchCriteriaDTO searchCriteria);

    /**
     * The user and date travel inside the posted criteria, since the method takes no other
     * argument.
     */
    @POST("zaltaRo/planListByUserAndDate")
    Call<ZaltaRoListByUserAndDateResponse> getZaltaRoList(@Body SearchCriteriaDTO searchCriteria);
}
