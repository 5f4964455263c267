package app.base;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A retrofit2.Callback that hands a successful reply to onSuccess and anything else to onFailure.
 * A 401 renews the access token first; the request is not sent again.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    protected final Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onFailure(Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response);
            return;
        }
        if (response.code() == 401) {
            AuthHelper.refreshToken(context);
        }
        onFailure(new HttpException(response));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }
}
