/*
 * Retrofit interface with a single endpoint that posts search criteria to productSalesTarget/list
 * and returns the reply as a Call.
 */
package getEngagementValues;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductSalesTargetListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductSalesTargetApi {

    @POST("productSalesTarget/list")
    Call<ProductSalesTargetListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
