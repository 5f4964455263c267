/*
 * Retrofit interface for miscellaneous sales targets: five POST endpoints, each sending a
 * SearchCriteriaDTO as the request body and returning a Call for its own typed reply. One returns
 * the target list; the others list product brands, groups, lines and types under the same
 * criteria.
 */
package getEngagementValues;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.MiscSalesTargetListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductBrandListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductGroupListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductLineListResponse;
import com.dalveno.generic.response.MiscSalesTargetProductTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MiscSalesTargetApi {

    /**
     * Paths are relative, so they resolve against the client's base URL.
     */
    @POST("miscSalesTarget/list")
    Call<MiscSalesTargetListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @POST("miscSalesTarget/productBrand")
    Call<MiscSalesTargetProductBrandListResponse> listProductBrand(@Body SearchCriteriaDTO searchCriteria);

    @POST("miscSalesTarget/productGroup")
    Call<MiscSalesTargetProductGroupListResponse> listProductGroup(@Body SearchCriteriaDTO searchCriteria);

    @POST("miscSalesTarget/productLine")
    Call<MiscSalesTargetProductLineListResponse> listProductLine(@Body SearchCriteriaDTO searchCriteria);

    @POST("miscSalesTarget/productType")
    Call<MiscSalesTargetProductTypeListResponse> listProductType(@Body SearchCriteriaDTO searchCriteria);
}
