package api;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.CustomerAddResponse;
import com.dalveno.generic.response.CustomerDetailsResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CustomerService {

    @POST("customer/add")
    Call<CustomerAddResponse> addCustomer(@Body CustomerDTO customer);

    @GET("customer/{id}")
    Call<CustomerDetailsResponse> getCustomerDetails(@Path(value = "id", encoded = true) Long id);

    /** Sends an edited customer with its added and deleted market and distributor links (CustomerSaveTask). */
    @POST("customer/edit")
    Call<BaseAddResponse> editCustomer(@Body CustomerDTO customer);

    /** One page of customers (PageNumber, RecordsPerPage in the criteria). */
    @POST("customer/list")
    Call<com.dalveno.generic.response.CustomerListResponse> list(@Body com.dalveno.generic.dto.SearchCriteriaDTO criteria);
}
