/*
 * Retrofit calls for the customerDalleVik endpoints. Two lookups take search criteria, product
 * advice and serial advice. Save and approve post a DalleVikDTO. The list is filtered by criteria,
 * and one entry's details are fetched by id in the path.
 */
package api;

import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.CustomerDalleVikDetailsResponse;
import com.dalveno.generic.response.CustomerDalleVikSerialAdviceResponse;
import com.dalveno.generic.response.DalleVikListResponse;
import com.dalveno.generic.response.ProductAdviceListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Customer returns. */
public interface DalleVikApi {

    @POST("customerDalleVik/productAdvice")
    Call<ProductAdviceListResponse> advice(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Approve and save post the same DTO type, but to different paths and with different reply
     * types: BaseApproveResponse here, BaseSuccessResponse for save.
     */
    @POST("customerDalleVik/approve")
    Call<BaseApproveResponse> approve(@Body DalleVikDTO dalleVik);

    /**
     * The id is inserted into the path unencoded; a null id makes Retrofit throw.
     */
    @GET("customerDalleVik/{id}")
    Call<CustomerDalleVikDetailsResponse> details(@Path(value = "id", encoded = true) Long id);

    @POST("customerDalleVik/list")
    Call<DalleVikListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @POST("customerDalleVik/add")
    Call<BaseSuccessResponse> save(@Body DalleVikDTO dalleVik);

    /**
     * Like advice, this lookup sends only criteria and creates nothing on the server side of this
     * call.
     */
    @POST("customerDalleVik/serialAdvice")
    Call<CustomerDalleVikSerialAdviceResponse> serialAdvice(@Body SearchCriteriaDTO searchCriteria);
}
