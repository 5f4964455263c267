package zaltaro;

import android.content.Context;

import app.util.ApiServiceProvider;

import com.dalveno.generic.dto.ZaltaRoApproveDisapproveDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseApproveResponseData;
import com.dalveno.padma.R;

import common.ApiCallbackAdapter;
import common.ApiResponse;
import common.ErrorResponse;
import common.RecordingState;
import common.ResultListener;

import exception.MissingDataException;

import utils.TextFormatter;

import qa.b_2;
import qa.r_2;
import qa.s_2;

import api.quantityFractional;

public class ZaltaRoApprovePresenter extends RecordingState {

    public static Integer messageId = ZaltaRoApprovePresenter.class.getName().hashCode();
    /**
     * Set by each submitApproval and returned to the listener on success. A later submit
     * overwrites it, so two calls in flight both report the last flag.
     */
    private Boolean approved;

    public ZaltaRoApprovePresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the response from the api server
     *
     * @param response parsed response
     */
    private void handleResponse(BaseApproveResponse response) {
        try {
            checkResponse(response);
            BaseApproveResponseData data = response.getData();
            if (data == null) throw new MissingDataException(TAG, "Data");
            boolean success = data.getSuccess();
            // A false success flag is reported like missing data. The user sees a dialog and the
            // listener gets an ErrorResponse.
            if(!success) throw new MissingDataException(TAG, "Details");
            if (listener != null) listener.onResult(new ApiResponse(approved, messageId));
        } catch (Exception ex) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
        }
    }

    /**
     * requestDTO must not be null. Its approve flag is read before the call is made.
     */
    public void submitApproval(ZaltaRoApproveDisapproveDTO requestDTO) {
        s_2 client = ApiServiceProvider.getRetrofit(context);
        approved = requestDTO.getIsApproved();
        b_2<BaseApproveResponse> call = client.b(quantityFractional.class)
                .approveDisapprove(requestDTO);
        showProgress();
        addCall(call);
        call.N(new ApiCallbackAdapter<BaseApproveResponse>(context) {
            @Override
            public void onFailure(Throwable t) {
                ZaltaRoApprovePresenter.this.hideProgress();
                // Network failures send an ErrorResponse so the listener is answered on every
                // path.
                if (ZaltaRoApprovePresenter.this.listener != null) ZaltaRoApprovePresenter.this.listener.onResult(new ApiResponse(new ErrorResponse(), messageId));
            }

            @Override
            public void onResponse(r_2<BaseApproveResponse> response) {
                ZaltaRoApprovePresenter.this.hideProgress();
                ZaltaRoApprovePresenter.this.handleResponse(response.a());
            }
        });
    }

}
