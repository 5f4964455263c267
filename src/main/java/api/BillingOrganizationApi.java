/*
 * A single Retrofit POST that sends the search criteria as the request body and decodes the reply
 * as the billing-organization-for-user list response.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BillingOrganizationListForUserResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillingOrganizationApi {
    @POST("billingOrganization/listForUser")
    Call<BillingOrganizationListForUserResponse> listForUser(@Body SearchCriteriaDTO criteria);
}
