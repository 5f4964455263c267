/*
 * Retrofit calls that list campaigns from four separate endpoints. Each call posts the same
 * search-criteria body and decodes into the one shared CampaignListResponse type, so the caller
 * picks the campaign kind only by which method it calls.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CampaignListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CampaignApi {

    @POST("retailerToDealerCampaign/list")
    Call<CampaignListResponse> listRetailerToDealerCampaigns(@Body SearchCriteriaDTO criteria);

    @POST("dealerCampaign/list")
    Call<CampaignListResponse> listDealerCampaigns(@Body SearchCriteriaDTO criteria);

    @POST("customerCampaign/list")
    Call<CampaignListResponse> listCustomerCampaigns(@Body SearchCriteriaDTO criteria);

    @POST("distributorCampaign/list")
    Call<CampaignListResponse> listDistributorCampaigns(@Body SearchCriteriaDTO criteria);
}
