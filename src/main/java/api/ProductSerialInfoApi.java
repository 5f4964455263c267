/*
 * Retrofit queries on product serial information, both posting a SearchCriteriaDTO. One returns a
 * distributor's main stock, and the other looks up products by serial for a secondary order. Each
 * query has its own response type.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductSerialInfoApi {

    @POST("productSerialInfo/distributorMainStock")
    Call<ProductSerialInfoDistributorMainStockListResponse> listDistributorMainStock(
            @Body SearchCriteriaDTO searchCriteriaDTO
    );

    @POST("productSerialInfo/findBySerialForSecondaryOrder")
    Call<ProductAndSerialListResponse> findBySerialForSecondaryOrder(
            @Body SearchCriteriaDTO searchCriteriaDTO
    );
}
