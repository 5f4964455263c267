/*
 * Retrofit calls for distributors and their branch offices and contact persons. list,
 * listByMarket, listTransactions and the branch lookup by distributor id list all post a
 * SearchCriteriaDTO. getById and the single-distributor branch lookup take the id in the URL path
 * instead. add, edit, addBranchOffice and addContactPerson all post the whole DistributorDTO, so
 * the endpoint, not the body type, selects the operation. updateBranchLocation is the only call
 * that posts a branch-office DTO.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BranchOfficeListResponse;
import com.dalveno.generic.response.DistributorDetailsResponse;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorTransactionListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorApi {

    @POST("distributor/list")
    Call<DistributorListResponse> list(@Body SearchCriteriaDTO criteria);

    @GET("distributor/{id}")
    Call<DistributorDetailsResponse> getById(@Path(value = "id", encoded = true) Long id);

    @POST("distributor/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO distributorApproveDTO);

    @POST("distributor/edit")
    Call<BaseAddResponse> edit(@Body DistributorDTO distributorDTO);

    /**
     * Takes its filter from the posted criteria body, whereas listBranchOfficesByDistributor takes
     * one id in the path; both return BranchOfficeListResponse.
     */
    @POST("distributor/branchOfficeListByDistributorIdList")
    Call<BranchOfficeListResponse> listBranchOfficesByDistributorIds(
            @Body SearchCriteriaDTO searchCriteriaDTO
    );

    @POST("distributor/transactions")
    Call<DistributorTransactionListResponse> listTransactions(
            @Body SearchCriteriaDTO searchCriteriaDTO
    );

    @POST("distributor/addBranchOffice")
    Call<BaseAddResponse> addBranchOffice(@Body DistributorDTO distributorDTO);

    @POST("distributor/updateBranchLocation")
    Call<BaseAddResponse> updateBranchLocation(@Body DistributorBranchOfficeDTO distributorDTO);

    @POST("distributor/add")
    Call<BaseAddResponse> add(@Body DistributorDTO distributorDTO);

    @GET("distributor/branchOfficeListByDistributor/{id}")
    Call<BranchOfficeListResponse> listBranchOfficesByDistributor(@Path(value = "id", encoded = true) Long id);

    /**
     * Returns the same DistributorListResponse as list, so results decode into one type whichever
     * endpoint served them.
     */
    @POST("distributor/listByMarket")
    Call<DistributorListResponse> listByMarket(@Body SearchCriteriaDTO criteria);

    @POST("distributor/addContactPerson")
    Call<BaseAddResponse> addContactPerson(@Body DistributorDTO distributorDTO);
}
