/*
 * A single Retrofit POST that lists tour types matching the posted search criteria.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.TourTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TourTypeApi {

    @POST("tourType/list")
    Call<TourTypeListResponse> list(@Body SearchCriteriaDTO criteria);
}
