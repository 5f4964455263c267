/*
 * Loads one site's details by id and passes them on as a ProjectDTO. loadSiteDetails returns early
 * on a null id; otherwise it queues SiteApi.details with progress shown and tracked. The callback
 * closes progress and hands the body to handleResponse, or reports an ErrorResponse on failure.
 * handleResponse unwraps data and its site, then sends the site, or an ErrorResponse plus an error
 * dialog, labelled with tag.
 */
package app.site;

import android.content.Context;

import api.SiteApi;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.response.SiteDetailsResponse;
import com.dalveno.generic.response.SiteDetailsResponseData;
import com.dalveno.padma.R;

import app.exception.MissingDataException;

import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.util.TextFormatter;

public class SiteDetailsLoader extends BasePresenter {

    /** identity tag */
    public static Integer tag = SiteDetailsLoader.class.getName().hashCode();

    public SiteDetailsLoader(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * handle success response
     */
    private void handleResponse(SiteDetailsResponse response) {
        try {
            checkResponse(response);
            SiteDetailsResponseData data = response.getData();
            if (data == null) {
                throw new MissingDataException(context, "Data");
            }
            // The site object is the payload, so a response that has data but no site counts as a
            // failure and raises "Details".
            ProjectDTO siteDTO = data.getSite();
            if (siteDTO == null) {
                throw new MissingDataException(context, "Details");
            }
            if (listener != null) {
                listener.onResult(new ApiResponse(siteDTO, tag));
            }
        } catch (Exception e) {
            // The exception message, whether from MissingDataException or any other failure in the
            // try, becomes the dialog text under the error title.
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        }
    }


    /** fetch details of the site */
    public void loadSiteDetails(final Long id) {
        // create base API
        Retrofit client = ApiServiceProvider.getClient(context);
        // A null id stops here after the client is built but before progress is shown, so no
        // indicator is left open and the listener gets no result.
        if (id == null) {
            return;
        }
        SiteApi api = client.create(SiteApi.class);
        Call<SiteDetailsResponse> call = api.details(id);
        showProgress();
        addCall(call);
        call.enqueue(
                new ApiCallback<SiteDetailsResponse>(context) {
                    @Override
                    public void onFailure(Throwable tr) {
                        hideProgress();
                        if (listener != null) {
                            listener.onResult(new ApiResponse(new ErrorResponse(), tag));
                        }
                    }

                    @Override
                    public void onSuccess(Response<SiteDetailsResponse> response) {
                        hideProgress();
                        handleResponse(response.body());
                    }
                }
        );
    }
}
