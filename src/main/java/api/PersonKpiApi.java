/*
 * Declares one Retrofit call that posts search criteria to personKpi/monthly and returns a
 * PersonWiseMonthlyKpiResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PersonKpiApi {

    @POST("personKpi/monthly")
    Call<PersonWiseMonthlyKpiResponse> fetchPersonWiseMonthlyKpi(@Body SearchCriteriaDTO searchCriteria);
}
