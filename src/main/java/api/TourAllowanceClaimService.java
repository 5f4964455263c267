/*
 * Declares Retrofit endpoints for tour allowance claims. One posts a new claim DTO and returns the
 * generic add response; the other posts search criteria and returns a claim list.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourAllowanceClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.TourAllowanceClaimListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TourAllowanceClaimService {
    @POST("tourAllowance/claim")
    public Call<BaseAddResponse> claimTourAllowance(@Body TourAllowanceClaimDTO dto);

    @POST("tourAllowance/claim/list")
    public Call<TourAllowanceClaimListResponse> fetchTourAllowanceClaims(@Body SearchCriteriaDTO dto);

}
