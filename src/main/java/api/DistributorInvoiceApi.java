/*
 * Retrofit calls for distributor invoices. list and productSummary post search criteria, and
 * getById takes the id in the path. add posts an invoice DTO, and cancel posts an
 * approve/disapprove DTO.
 */
package api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorInvoiceListResponse;
import com.dalveno.generic.response.DistributorInvoiceResponse;
import com.dalveno.generic.response.InvoiceProductSummaryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorInvoiceApi {

    @POST("distributorInvoice/list")
    Call<DistributorInvoiceListResponse> list(@Body SearchCriteriaDTO criteria);

    @GET("distributorInvoice/{id}")
    Call<DistributorInvoiceResponse> getById(@Path(value = "id", encoded = true) Long id);

    @POST("distributorInvoice/add")
    Call<BaseAddResponse> add(@Body DistributorInvoiceDTO distributorInvoiceDTO);

    @POST("distributorInvoice/productSummary")
    Call<InvoiceProductSummaryListResponse> listProductSummary(@Body SearchCriteriaDTO criteria);

    /**
     * The delivery cancels are GETs with a path id, but this cancel is a POST whose body is
     * ApproveDisapproveDTO and whose reply is BaseApproveResponse.
     */
    @POST("distributorInvoice/cancel")
    Call<BaseApproveResponse> cancel(@Body ApproveDisapproveDTO approveDTO);
}
