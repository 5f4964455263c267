/*
 * Declares one Retrofit call that posts search criteria to expenseClaim/list and returns an
 * ExpenseClaimListResponse.
 */
package api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseClaimListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Expense claims (≈ behind request.RequestBuilder). */
public interface ExpenseClaimApi {
    @POST("expenseClaim/list")
    Call<ExpenseClaimListResponse> list(@Body SearchCriteriaDTO criteria);
}
