/*
 * Retrofit declarations for the brareZa endpoints: add and edit post a BrareZaDTO and answer with
 * a BaseAddResponse, the list is filtered by the posted search criteria, and one entry's details
 * are fetched by its id.
 */
package api;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BrareZaDetailsResponse;
import com.dalveno.generic.response.BrareZaListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BrareZaApi {

    @POST("brareZa/add")
    Call<BaseAddResponse> add(@Body BrareZaDTO brareZa);

    /**
     * The id is put into the path without URL encoding, and Retrofit throws if it is null.
     */
    @GET("brareZa/{id}")
    Call<BrareZaDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("brareZa/list")
    Call<BrareZaListResponse> getList(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Same body and reply type as add; only the path tells the server to edit rather than create.
     */
    @POST("brareZa/edit")
    Call<BaseAddResponse> update(@Body BrareZaDTO brareZa);
}
