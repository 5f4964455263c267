package api;

import com.dalveno.generic.dto.DocumentUploadDTO;
import com.dalveno.generic.response.BaseAddResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Upload of a visit's files (images, documents, audio); the reply is the kept document's Id. */
public interface DocumentApi {
    @POST("document/upload")
    Call<BaseAddResponse> upload(@Body DocumentUploadDTO document);
}
