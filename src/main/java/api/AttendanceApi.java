/*
 * Declares Retrofit calls for attendance. The two list queries post the same search-criteria body
 * but decode into different response types. add and edit post the same attendance DTO and both
 * return the add-style response. Each returned Call does nothing until it is executed or enqueued.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceUserListResponse;
import com.dalveno.generic.response.BaseAddResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AttendanceApi {

    @POST("attendance/list")
    Call<AttendanceListResponse> list(@Body SearchCriteriaDTO searchCriteriaDTO);

    @POST("attendance/userList")
    Call<AttendanceUserListResponse> listUsers(@Body SearchCriteriaDTO searchCriteriaDTO);

    @POST("attendance/add")
    Call<BaseAddResponse> add(@Body UserAttendanceDTO attendanceDTO);

    @POST("attendance/edit")
    Call<BaseAddResponse> edit(@Body UserAttendanceDTO attendanceDTO);
}
