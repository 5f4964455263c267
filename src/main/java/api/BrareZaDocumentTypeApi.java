/*
 * A single Retrofit POST that sends search criteria as the request body and decodes the reply as
 * BrareZaDocumentTypeListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BrareZaDocumentTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BrareZaDocumentTypeApi {
    @POST("brareZaDocumentType/list")
    Call<BrareZaDocumentTypeListResponse> list(@Body SearchCriteriaDTO criteria);
}
