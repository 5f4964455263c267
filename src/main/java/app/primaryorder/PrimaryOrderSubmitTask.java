/*
 * Resubmits a primary order through the reOrderPrimaryOrder endpoint of the authenticated client
 * and reports the outcome to the user by dialog. The reply is handled in a Callback callback in the
 * same way as the details preview: 401 refreshes the token, a bodiless reply is parsed from the
 * error body, and any other reply goes straight to handleSubmitResponse. The ResultListener is
 * handed to the base class, but this class sends it nothing. No trackCall is made for this call.
 */
package app.primaryorder;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.padma.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import api.PrimaryOrderService;

import app.base.AuthHelper;
import app.base.BasePresenter;
import app.base.ResultListener;

import app.exception.MissingDataException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrimaryOrderSubmitTask extends BasePresenter {
    public PrimaryOrderSubmitTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void submitOrder(PrimaryOrderDTO dto) {
        Retrofit client = ApiServiceProvider.getClient(context);
        PrimaryOrderService service = client.create(PrimaryOrderService.class);
        Call<BaseAddResponse> call = service.reOrderPrimaryOrder(dto);
        showProgress();
        call.enqueue(
                new Callback<BaseAddResponse>() {
                    @Override
                    public void onResponse(Call<BaseAddResponse> call, Response<BaseAddResponse> response) {
                        // Hiding progress before the try means the indicator is cleared even when
                        // parsing throws; such an exception is printed and shown in the error dialog.
                        hideProgress();
                        try {
                            // Unauthorized: refresh the token and tell the user
                            if (response.code() == 401) {
                                // Stops after the refresh and the dialog, so the order is not
                                // resent automatically.
                                AuthHelper.refreshToken(context);
                                showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                                return;
                            }
                            // Without a body, read the response out of the error body
                            if (!response.isSuccessful() && response.body() == null) {
                                String stringResponse = response.errorBody().string();
                                ObjectMapper mapper = new ObjectMapper();
                                // Parsed into the same BaseAddResponse type so that an error body
                                // takes the same checks as a normal reply and its problems surface
                                // through handleSubmitResponse's error dialog.
                                BaseAddResponse castResponse = mapper.readValue(stringResponse, BaseAddResponse.class);
                                handleSubmitResponse(castResponse);
                            } else {
                                handleSubmitResponse(response.body());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showDialog(R.string.dialog_title_error, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAddResponse> call, Throwable t) {
                        hideProgress();
                        showDialog(R.string.dialog_title_error, t.getMessage());
                    }
                }
        );
    }

    /**
     * Success requires checkResponse to pass and data to carry a non-null id; for example, data
     * with id 55 leads to the success dialog. Missing data or a missing id throws
     * MissingDataException, whose message appears in the error dialog.
     */
    private void handleSubmitResponse(BaseAddResponse response) {
        try {
            this.checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) throw new MissingDataException("Data");
            if (data.getId() == null) throw new MissingDataException("Id");
            showDialog(R.string.dialog_title_success, R.string.return_replace_add_submit_successful);
        } catch (Exception e) {
            showDialog(R.string.dialog_title_error, e.getMessage());
        }
    }
}
