/*
 * Sends a primary order to the preview endpoint through the authenticated client and hands the
 * returned order to a ResultListener. Unlike the list tasks, it passes call.N a Callback callback
 * rather than an ApiCallback and does not call trackCall. Inside b it handles the reply itself: it
 * refreshes the token on 401, reparses a bodiless reply from the error body with Jackson, and uses
 * any other reply directly. handleDetailsResponse then checks the reply and delivers the order;
 * all failures appear only as dialogs, and the listener is not told.
 */
package app.primaryorder;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.response.PrimaryOrderDetailsResponse;
import com.dalveno.generic.response.PrimaryOrderDetailsResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.PrimaryOrderService;

import app.base.ApiResponse;
import app.base.AuthHelper;
import app.base.BasePresenter;
import app.base.ResultListener;

import app.exception.MissingDataException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrimaryOrderDetailsTask extends BasePresenter {
    public static Integer requestId = PrimaryOrderDetailsTask.class.getName().hashCode();

    public PrimaryOrderDetailsTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadDetails(PrimaryOrderDTO dto) {
        Retrofit client = ApiServiceProvider.getClient(context);
        PrimaryOrderService service = client.create(PrimaryOrderService.class);
        Call<PrimaryOrderDetailsResponse> call = service.previewPrimaryOrder(dto);
        showProgress();
        call.enqueue(
                new Callback<PrimaryOrderDetailsResponse>() {
                    @Override
                    public void onResponse(Call<PrimaryOrderDetailsResponse> call, Response<PrimaryOrderDetailsResponse> response) {
                        hideProgress();
                        try {
                            // Unauthorized: refresh the token and tell the user
                            if (response.code() == 401) {
                                // Ends handling of this reply: the listener receives nothing, and
                                // only the dialog tells the user that the token was updated.
                                AuthHelper.refreshToken(context);
                                showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                                return;
                            }
                            // Without a body, read the response out of the error body
                            if (!response.isSuccessful() && response.body() == null) {
                                String stringResponse = response.errorBody().string();
                                // A new ObjectMapper is made for each such reply. The error body
                                // is read as the same PrimaryOrderDetailsResponse type, so it goes
                                // through the same checks as a normal reply.
                                ObjectMapper mapper = new ObjectMapper();
                                PrimaryOrderDetailsResponse castResponse = mapper.readValue(stringResponse, PrimaryOrderDetailsResponse.class);
                                handleDetailsResponse(castResponse);
                            } else {
                                handleDetailsResponse(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showDialog(R.string.dialog_title_error, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<PrimaryOrderDetailsResponse> call, Throwable t) {
                        hideProgress();
                        // The throwable's message is shown as is, and the listener is not called.
                        showDialog(R.string.dialog_title_error, t.getMessage());
                    }
                }
        );
    }

    /**
     * Delivers the PrimaryOrderDTO held in data, not the whole reply. Null data or a null order
     * throws MissingDataException, which, like a failing checkResponse, ends in an error dialog
     * only.
     */
    private void handleDetailsResponse(PrimaryOrderDetailsResponse response) {
        try {
            this.checkResponse(response);
            PrimaryOrderDetailsResponseData data = response.getData();
            if (data == null) throw new MissingDataException("Data");
            PrimaryOrderDTO dto = data.getPrimaryOrder();
            if (dto == null) throw new MissingDataException("Primary Order");
            if (listener != null) {
                listener.onResult(new ApiResponse(dto, requestId));
            }
        } catch (Exception e) {
            showDialog(R.string.dialog_title_error, e.getMessage());
        }
    }
}
