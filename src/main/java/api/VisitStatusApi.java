package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.VisitStatusListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VisitStatusApi {
    /**
     * Lists the visitStatus entries; any filtering travels in the criteria body.
     */
    @POST("visitStatus/list")
    Call<VisitStatusListResponse> list(@Body SearchCriteriaDTO criteria);
}
