/*
 * Declares two Retrofit calls that post the same SearchCriteriaDTO body and answer with the
 * current stock list or the return stock list.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CurrentStockOfProductsListResponse;
import com.dalveno.generic.response.DistributorReturnStockListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Stock lists of a distributor. */
public interface BaseSiteProductLineDao {

    /**
     * The two calls differ only in path and reply type, so one criteria object can be built once
     * and sent to both.
     */
    @POST("stock/currentStock")
    Call<CurrentStockOfProductsListResponse> getCurrentStock(@Body SearchCriteriaDTO searchCriteria);

    @POST("stock/returnStock")
    Call<DistributorReturnStockListResponse> getReturnStock(@Body SearchCriteriaDTO searchCriteria);
}
