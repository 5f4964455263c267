/*
 * Loads the active product groups from the server and passes them to a ResultListener, tagged with
 * this class's requestId. load() builds fixed search criteria and starts the request. Both
 * callbacks hide the progress indicator first. A successful reply then goes through
 * handleResponse, which checks the response, its data block and its content list in that order.
 * Every outcome the code handles ends with one ApiResponse sent to the listener: the list on
 * success, or a new ErrorResponse on failure.
 */
package app.productgroup;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductGroupListResponse;
import com.dalveno.generic.response.ProductGroupListResponseData;
import com.dalveno.padma.R;

import api.ProductGroupApi;

import app.util.TextFormatter;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import app.exception.MissingDataException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProductGroupLoader extends BasePresenter {

    /**
     * The id comes from the hashCode of the fully qualified class name, so it is the same on every
     * run. A listener shared by several loaders can use it to tell which one answered.
     */
    public static Integer requestId = ProductGroupLoader.class.getName().hashCode();

    /**
     * The superclass receives context and listener; load(), handleResponse and both callbacks read
     * them later as inherited fields.
     */
    public ProductGroupLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(ProductGroupListResponse response) {
        // Any exception raised here lands in the catch, so the listener still hears back. That
        // covers whatever checkResponse throws and the MissingDataException for a null data block
        // or null list. An empty list is not an error and is delivered as it is.
        try {
            // check response
            checkResponse(response);
            // getting data
            ProductGroupListResponseData data = response.getData();
            // check data
            if(data == null) throw new MissingDataException(resources, "Data");
            // get list
            List<ProductGroupDTO> list = data.getContent();
            // check list
            if(list == null) throw new MissingDataException(resources, "List");
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(list, requestId));
        } catch (Exception ex) {
            // The user sees the exception's message, and the listener then gets an ErrorResponse
            // under the same requestId. A listener must check the payload type, not the id, to
            // tell failure from success.
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            // notifying listener
            if (listener != null)
                listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
        }
    }

    public void load() {
        Retrofit retrofitClient = ApiServiceProvider.getClient(context);

        // setting search criteria
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Only active groups are asked for, and only the Id and Name fields are requested, so
        // other fields of each ProductGroupDTO may arrive unset.
        searchCriteria.setActive(true);
        searchCriteria.setResponseFields("Id,Name");
        // creating api call
        ProductGroupApi api = retrofitClient.create(ProductGroupApi.class);
        Call<ProductGroupListResponse> apiCall = api.list(searchCriteria);
        // start progressbar,
        showProgress();
        // add to the call stack
        addCall(apiCall);
        // make api call
        apiCall.enqueue(new ApiCallback<ProductGroupListResponse>(context) {
            @Override
            public void onFailure(Throwable e) {
                // Hiding progress before notifying matches the showProgress() call in load(), so
                // the indicator is cleared whichever callback runs.
                hideProgress();
                if(listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), requestId));
            }

            @Override
            public void onSuccess(Response<ProductGroupListResponse> response) {
                // handleResponse may still turn this success into an error if the data block or
                // its list is null.
                hideProgress();
                // handling response
                handleResponse(response.body());
            }
        });
    }
}
