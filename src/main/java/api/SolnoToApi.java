/*
 * One GET with no parameters or body returns the whole solnoTo list.
 */
package api;

import com.dalveno.generic.response.SolnoToListResponse;
import retrofit2.Call;
import retrofit2.http.GET;

public interface SolnoToApi {

    @GET("solnoTo/list")
    Call<SolnoToListResponse> list();
}
