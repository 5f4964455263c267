/*
 * Declares one Retrofit call that posts search criteria to customerType/list and returns a
 * CustomerTypeListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CustomerTypeService {

    @POST("customerType/list")
    Call<CustomerTypeListResponse> getList(@Body SearchCriteriaDTO searchCriteria);
}
