/*
 * Fetches the active sites, each as a ProjectDTO, and passes the list to a ResultListener.
 * loadSites builds criteria with the active flag and a response-field string, shows progress,
 * tracks and queues the list call. The callback closes progress and forwards the body to
 * handleResponse, or sends an ErrorResponse on failure. handleResponse unwraps data and its
 * content and sends the list. Otherwise it shows an error dialog and sends an ErrorResponse, all
 * labelled with tag.
 */
package app.site;

import android.content.Context;

import api.SiteApi;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteListResponse;
import com.dalveno.generic.response.SiteListResponseData;
import com.dalveno.padma.R;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class SiteListLoader extends BasePresenter {
    /** identity tag */
    public static Integer tag = SiteListLoader.class.getName().hashCode();

    public SiteListLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /** handle success response */
    private void handleResponse(SiteListResponse response) {
        try {
            checkResponse(response);
            SiteListResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            // An empty list passes this check and is sent as a normal result; only a null content
            // is treated as missing.
            List<ProjectDTO> list = data.getContent();
            if (list == null) {
                throw new MissingDataException(context, "List");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(list, tag));
            }
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        }
    }

    /** fetch the list of active sites */
    public void loadSites() {
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        SiteApi api = client.create(SiteApi.class);
        // create criteria
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(true);
        // The string is a comma-separated field list in which a name followed by parentheses
        // carries its own comma-separated list, nested as deep as needed; for example
        // Market(Id,MarketCode,MarketName,ParentList(Id)) sits inside ProjectMarketList(...).
        // Every segment ends with a comma except the last, so after the next line the value is
        // "Id,Name,Code,Address,Mobile,ProjectType(Id,Name)," and the finished string has no
        // trailing comma. Any segment added before the last must keep that pattern.
        String responseFields = "Id,Name,Code,Address,Mobile,";
        responseFields += "ProjectType(Id,Name),";
        responseFields += "CreatedBy(Id,UserName),";
        responseFields += "OwnerType(Id,Name),";
        responseFields += "OwnerName,OwnerMobile,OwnerEmail,";
        responseFields += "Latitude,Longitude,";
        responseFields += "ProjectMarketList(Id,Market(Id,MarketCode,MarketName,ParentList(Id))),";
        responseFields += "ProjectProductLineList(Id,ProductLine(Id,Name)),";
        responseFields += "Image,";
        responseFields += "ContactPerson,";
        responseFields += "ProjectConsultant(Id,Name),";
        responseFields += "ProjectValueList(Id,ProjectPropertiesValue(Id,Name,ProjectProperties(Id,Name))),";
        responseFields += "Remarks,";
        responseFields += "Status(Id,Name),StartDate,EndDate,";
        responseFields += "IsApproved,CanEdit,CanApprove";
        // The string goes to the list request inside the criteria, next to the active flag.
        criteria.setResponseFields(responseFields);
        Call<SiteListResponse> call = api.list(criteria);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<SiteListResponse>(context) {
                    @Override
                    public void onFailure(Throwable tr) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), tag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<SiteListResponse> response) {
                        hideProgress();
                        handleResponse(response.body());
                    }
                }
        );
    }
}
