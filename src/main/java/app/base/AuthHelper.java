/*
 * Renews the access token in the background from the refresh token kept in preferences.
 * ApiCallback calls this on a 401. It posts the refresh_token grant with the client credentials
 * and saves the new token only when the reply succeeds with a body.
 */
package app.base;

import android.content.Context;

import com.dalveno.generic.response.OAuthTokenResponse;

import api.OAuthApi;
import app.util.ApiServiceProvider;
import app.util.PrefsUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renews the access token with the kept refresh token (oauth/token, refresh_token grant).
 */
public class AuthHelper {

    public static void refreshToken(Context context) {
        // A null default means no stored refresh token can be told apart from a stored one.
        String refreshToken = PrefsUtils.getString(context, ApiServiceProvider.KEY_REFRESH_TOKEN, null);
        // With no refresh token no request is sent and the stored token stays as it is.
        if (refreshToken == null) {
            return;
        }
        // The application context is kept for the callback so the async reply does not hold on to
        // a screen that may be gone by then.
        Context appContext = context.getApplicationContext();
        ApiServiceProvider.getClient(appContext).create(OAuthApi.class)
                .refreshToken(ApiServiceProvider.getClientCredentials(appContext), "refresh_token", refreshToken)
                .enqueue(new Callback<OAuthTokenResponse>() {
                    @Override
                    public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                        // A reply that fails or has no body leaves the saved token unchanged.
                        if (response.isSuccessful() && response.body() != null) {
                            ApiServiceProvider.saveToken(appContext, response.body());
                        }
                    }

                    // Network failures are dropped here; the failed request was already reported
                    // to its own onFailure by ApiCallback.
                    @Override
                    public void onFailure(Call<OAuthTokenResponse> call, Throwable t) {
                    }
                });
    }
}
