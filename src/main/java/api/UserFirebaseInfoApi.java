/*
 * Registers and removes a user's Firebase info through two POSTs. Both share the
 * UserFirebaseInfoDTO body, but add returns BaseAddResponse and deleteToken returns
 * BaseApproveResponse.
 */
package api;

import com.dalveno.generic.dto.UserFirebaseInfoDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserFirebaseInfoApi {
    @POST("userFirebaseInfo/add")
    Call<BaseAddResponse> add(@Body UserFirebaseInfoDTO firebaseInfoDTO);

    @POST("userFirebaseInfo/deleteToken")
    Call<BaseApproveResponse> deleteToken(@Body UserFirebaseInfoDTO firebaseInfoDTO);
}
