/*
 * Retrofit calls for user leave: a criteria-based list, plus add and edit. add and edit post the
 * same UserLeaveDTO and both return BaseAddResponse, so only the endpoint tells them apart.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.UserLeaveListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserLeaveApi {
    @POST("userLeave/list")
    Call<UserLeaveListResponse> list(@Body SearchCriteriaDTO searchCriteriaDTO);

    @POST("userLeave/add")
    Call<BaseAddResponse> add(@Body UserLeaveDTO userLeaveDTO);

    @POST("userLeave/edit")
    Call<BaseAddResponse> edit(@Body UserLeaveDTO userLeaveDTO);
}
