package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.padma.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the REST API: the base URL setting, the kept access token on every
 * request, and the Gson converter that the response classes' keys need.
 */
public class ApiServiceProvider {
    public static final String KEY_BASE_URL = "api_base_url";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static Retrofit getClient(Context context) {
        Context appContext = context.getApplicationContext();
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = PrefsUtils.getString(appContext, KEY_ACCESS_TOKEN, null);
                    if (token != null && request.header("Authorization") == null) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(appContext))
                .client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The server's address: a kept setting, else the app's default.
     */
    public static String getBaseUrl(Context context) {
        return PrefsUtils.getString(context, KEY_BASE_URL, context.getString(R.string.api_base_url));
    }

    /**
     * The client credentials that oauth/token asks for in its Authorization header.
     */
    public static String getClientCredentials(Context context) {
        String pair = context.getString(R.string.oauth_client_id) + ":";
        return "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
    }

    public static void saveToken(Context context, OAuthTokenResponse token) {
        PrefsUtils.putString(context, KEY_ACCESS_TOKEN, token.getAccessToken());
        PrefsUtils.putString(context, KEY_REFRESH_TOKEN, token.getRefreshToken());
    }
}
