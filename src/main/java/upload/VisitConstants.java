/*
 * Reads a local file into memory, Base64-encodes it into a DocumentUploadDTO and posts it, then
 * reports the id the server assigned. A file that cannot be read stops everything before any call
 * is made, with a dialog and an ErrorResponse.
 */
package upload;

import android.content.Context;
import android.util.Base64;

import com.dalveno.generic.dto.DocumentUploadDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.padma.R;

import java.io.File;
import java.nio.file.Files;

import api.DocumentApi;
import app.base.ApiCallback;
import app.base.ApiResponse;
import app.base.BasePresenter;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import app.util.TextFormatter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Uploads one local file of a visit (field image/document, audio recording). The listener gets the
 * server's document id (Long) or an ErrorResponse.
 */
public class VisitConstants extends BasePresenter {
    public static Integer tag = VisitConstants.class.getName().hashCode();
    private boolean cancelable;

    public VisitConstants(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void execute(String filePath) {
        DocumentUploadDTO document = new DocumentUploadDTO();
        // A null path or an unreadable file throws inside this try; the whole file is held in
        // memory twice, as bytes and as Base64 text, which is about a third larger.
        try {
            File file = new File(filePath);
            document.setFileName(file.getName());
            // NO_WRAP leaves out line breaks, so the content is one unbroken string.
            document.setContent(Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (Exception e) {
            TextFormatter.showDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            // Returning here means no progress was shown and no call is made.
            return;
        }
        Call<BaseAddResponse> call = ApiServiceProvider.getClient(context).create(DocumentApi.class).upload(document);
        showProgress();
        addCall(call);
        call.enqueue(new ApiCallback<BaseAddResponse>(context) {
            @Override
            public void onSuccess(Response<BaseAddResponse> response) {
                hideProgress();
                BaseAddResponse body = response.body();
                // No checkResponse here: the upload counts as done only when the reply carries an
                // id; a missing body, data part or id becomes an ErrorResponse without a dialog.
                Long id = body == null || body.getData() == null ? null : body.getData().getId();
                if (listener != null) listener.onResult(new ApiResponse(id == null ? new ErrorResponse() : id, tag));
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
                if (listener != null) listener.onResult(new ApiResponse(new ErrorResponse(), tag));
            }
        });
    }
}
