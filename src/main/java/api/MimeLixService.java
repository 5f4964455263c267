/*
 * Retrofit calls for mimeLix: add, edit and submit post a MimeLixDTO and return BaseAddResponse,
 * approve posts one and returns BaseApproveResponse, and entries are listed by criteria or fetched
 * by id.
 */
package api;

import com.dalveno.generic.dto.MimeLixDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.MimeLixDetailsResponse;
import com.dalveno.generic.response.MimeLixListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MimeLixService {

    /**
     * Add, edit and submit share body and reply types; only the path decides which action the
     * server takes.
     */
    @POST("mimeLix/add")
    Call<BaseAddResponse> addMimeLix(@Body MimeLixDTO mimeLix);

    @POST("mimeLix/approve")
    Call<BaseApproveResponse> approveMimeLix(@Body MimeLixDTO mimeLix);

    @POST("mimeLix/edit")
    Call<BaseAddResponse> editMimeLix(@Body MimeLixDTO mimeLix);

    /**
     * The id goes into the path unencoded; Retrofit throws on null.
     */
    @GET("mimeLix/{id}")
    Call<MimeLixDetailsResponse> fetchMimeLixDetails(@Path(value = "id", encoded = true) Long id);

    /**
     * This is the call that posts to mimeLix/list; it takes the criteria that filter or page the
     * entries.
     */
    @POST("mimeLix/list")
    Call<MimeLixListResponse> fetchSampleRequisitions(@Body SearchCriteriaDTO searchCriteria);

    @POST("mimeLix/submit")
    Call<BaseAddResponse> submitMimeLix(@Body MimeLixDTO mimeLix);
}
