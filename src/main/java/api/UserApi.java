/*
 * Retrofit calls for users: listing, reading the caller's own record, changing the password, and
 * updating the profile picture and the attendance location.
 */
package api;

import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.UserListResponse;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserUpdateProfilePictureResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {
    @POST("user/list")
    Call<UserListResponse> list(@Body SearchCriteriaDTO criteria);

    /**
     * Takes no arguments and sends no body; the reply is decoded as UserSelfResponse.
     */
    @GET("user/self")
    Call<UserSelfResponse> getSelf();

    @POST("user/changePassword")
    Call<BaseSuccessResponse> changePassword(@Body ChangePasswordDTO changePasswordDTO);

    /**
     * The profile picture update posts a SearchCriteriaDTO, the generic criteria type, and not a
     * dedicated picture DTO.
     */
    @POST("user/updateProfilePicture")
    Call<UserUpdateProfilePictureResponse> updateProfilePicture(@Body SearchCriteriaDTO criteria);

    /**
     * Posts AttendanceLocationUpdateReqDTO and, like changePassword, returns BaseSuccessResponse.
     */
    @POST("user/updateAttendanceLocation")
    Call<BaseSuccessResponse> updateAttendanceLocation(@Body AttendanceLocationUpdateReqDTO updateReqDTO);

}
