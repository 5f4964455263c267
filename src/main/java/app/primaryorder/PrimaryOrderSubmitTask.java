/*
 * Resubmits a primary order through the reOrderPrimaryOrder endpoint of the authenticated client
 * and reports the outcome to the user by dialog. The reply is handled in a d_2 callback in the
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

import qa.b_2;
import qa.d_2;
import qa.r_2;
import qa.s_2;

public class PrimaryOrderSubmitTask extends BasePresenter {
    public PrimaryOrderSubmitTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void submitOrder(PrimaryOrderDTO dto) {
        s_2 client = ApiServiceProvider.getAuthClient(context);
        PrimaryOrderService service = client.b(PrimaryOrderService.class);
        b_2<BaseAddResponse> call = service.reOrderPrimaryOrder(dto);
        showProgress();
        call.N(
                new d_2<BaseAddResponse>() {
                    @Override
                    public void b(b_2<BaseAddResponse> call, r_2<BaseAddResponse> response) {
                        // Hiding progress before the try means the indicator is cleared even when
                        // parsing throws; such an exception is only printed.
                        hideProgress();
                        try {
                            // Unauthorized: refresh the token and tell the user
                            if (response.b() == 401) {
                                // Stops after the refresh and the dialog, so the order is not
                                // resent automatically.
                                AuthHelper.refreshToken(context);
                                showDialog(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                                return;
                            }
                            // Without a body, read the response out of the error body
                            if (!response.e() && response.a() == null) {
                                String stringResponse = response.d().k0();
                                ObjectMapper mapper = new ObjectMapper();
                                // Parsed into the same BaseAddResponse type so that an error body
                                // takes the same checks as a normal reply and its problems surface
                                // through handleSubmitResponse's error dialog.
                                BaseAddResponse castResponse = mapper.readValue(stringResponse, BaseAddResponse.class);
                                handleSubmitResponse(castResponse);
                            } else {
                                handleSubmitResponse(response.a());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void a(b_2<BaseAddResponse> call, Throwable t) {
                        hideProgress();
                        showErrorDialog(R.string.dialog_title_error, t.getMessage());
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
            showSuccessDialog(R.string.dialog_title_success, R.string.return_replace_add_submit_successful);
        } catch (Exception e) {
            showErrorDialog(R.string.dialog_title_error, e.getMessage());
        }
    }
}
