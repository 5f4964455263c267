/*
 * Posts a whole TrackingLocationListDTO to tracking/save in one request and gets a DataResponse
 * back.
 */
package api;

import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.response.DataResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TrackingApi {

    @POST("tracking/save")
    Call<DataResponse> save(@Body TrackingLocationListDTO trackingLocationList);
}
