/*
 * Signs the user in with the OAuth password grant, sending the user name, password and device
 * details (the Android id, OS release, app version code and name) to the token call. signIn checks
 * the fields, then disables the button for the duration of the call; both callbacks enable it
 * again. A successful reply with an access token is stored through ApiServiceProvider.saveToken,
 * SyncActivity starts as a first sync, and this screen finishes. Otherwise readError or the
 * no-connection text appears in a dialog.
 */
package com.dalveno.generic.ui.login;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.generic.response.OAuthTokenResponse;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.padma.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import api.OAuthApi;
import app.util.ApiServiceProvider;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: signs in with user name and password through oauth/token (password grant) and
 * keeps the token where the API client reads it.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText userNameEditText;
    private EditText passwordEditText;
    private Button signInButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameEditText = findViewById(R.id.et_user_name);
        passwordEditText = findViewById(R.id.et_password);
        signInButton = findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // Only the user name is trimmed; the password is sent exactly as typed, so leading or
        // trailing spaces in it are kept.
        String userName = userNameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.login_empty_fields));
            return;
        }
        // Disabling the button stops a second tap from sending another token request while this
        // one is pending.
        signInButton.setEnabled(false);
        OAuthApi api = ApiServiceProvider.getClient(this).create(OAuthApi.class);
        api.requestToken(ApiServiceProvider.getClientCredentials(this), "password", userName, password,
                "ANDROID", readDeviceId(), "Android", Build.VERSION.RELEASE,
                String.valueOf(getPackageInfo().versionCode), getPackageInfo().versionName)
                .enqueue(new Callback<OAuthTokenResponse>() {
                    @Override
                    public void onResponse(Call<OAuthTokenResponse> call, Response<OAuthTokenResponse> response) {
                        signInButton.setEnabled(true);
                        // A successful status still fails here when the body or the access token
                        // is missing; readError then finds no error body and returns the plain
                        // failure text.
                        if (response.isSuccessful() && response.body() != null
                                && response.body().getAccessToken() != null) {
                            ApiServiceProvider.saveToken(LoginActivity.this, response.body());
                            startActivity(new Intent(LoginActivity.this, SyncActivity.class)
                                    .putExtra("IS_FIRST_SYNC", true));
                            // finish removes the login screen, so it is not left behind the sync
                            // screen.
                            finish();
                        } else {
                            showError(readError(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<OAuthTokenResponse> call, Throwable t) {
                        signInButton.setEnabled(true);
                        // Retrofit calls onFailure for transport problems such as no network;
                        // error statuses from the server arrive in onResponse instead.
                        showError(getString(R.string.login_no_connection));
                    }
                });
    }

    /**
     * The server's error_description, else a plain sign-in failure text.
     */
    private String readError(Response<?> response) {
        // Every failure lands in the catch: no error body, a body that is not a JSON object, or a
        // missing error_description field. For example, {"error":"invalid_grant"} on its own
        // returns login_failed.
        try {
            JsonObject body = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
            return body.get("error_description").getAsString();
        } catch (Exception e) {
            return getString(R.string.login_failed);
        }
    }

    private void showError(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_error)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @SuppressLint("HardwareIds")
    private String readDeviceId() {
        // The system's ANDROID_ID string is sent as the device id in the token request.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo gives version code 0 and a null version name, so the sign-in
            // request can still be built.
            return new PackageInfo();
        }
    }
}
