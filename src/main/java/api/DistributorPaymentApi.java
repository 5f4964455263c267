/*
 * Retrofit calls for distributor payments: a criteria list, a lookup by path id, and add and edit.
 * add and edit post the same DistributorPaymentDTO and both return BaseAddResponse, so only the
 * endpoint separates creating a payment from updating one.
 */
package api;

import com.dalveno.generic.dto.DistributorPaymentDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DistributorPaymentDetailsResponse;
import com.dalveno.generic.response.DistributorPaymentListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorPaymentApi {
    @POST("distributorPayment/list")
    Call<DistributorPaymentListResponse> list(@Body SearchCriteriaDTO criteria);

    /**
     * Because encoded is set, the id text goes into the URL without escaping.
     */
    @GET("distributorPayment/{id}")
    Call<DistributorPaymentDetailsResponse> getById (@Path(value = "id", encoded = true) Long id);

    @POST("distributorPayment/add")
    Call<BaseAddResponse> add(@Body DistributorPaymentDTO distributorPaymentDTO);

    @POST("distributorPayment/edit")
    Call<BaseAddResponse> edit(@Body DistributorPaymentDTO distributorPaymentDTO);
}
