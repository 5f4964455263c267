/*
 * Declares one Retrofit call that posts search criteria to noticeBoard/list and returns a
 * NoticeBoardListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.NoticeBoardListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The organisation's notice board (≈ behind notice.NoticeRequest). */
public interface NoticeBoardApi {
    @POST("noticeBoard/list")
    Call<NoticeBoardListResponse> list(@Body SearchCriteriaDTO criteria);
}
