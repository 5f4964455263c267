/*
 * Declares one Retrofit endpoint that posts search criteria to the distributor bank account list
 * path and returns the typed list response.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorBankAccountListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DistributorBankAccountService {
    @POST("distributorBankAccount/list")
    public Call<DistributorBankAccountListResponse> fetchDistributorBankAccounts(@Body SearchCriteriaDTO dto);
}
