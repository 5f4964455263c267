package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DailyShiftListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DailyShiftApi {
    /**
     * Lists the dailyShift entries; any filtering travels in the criteria body.
     */
    @POST("dailyShift/list")
    Call<DailyShiftListResponse> list(@Body SearchCriteriaDTO criteria);
}
