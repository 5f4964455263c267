/*
 * Gson binds the snake_case keys of the token endpoint reply onto camelCase fields. Only the
 * access and refresh tokens have getters, so token_type and expires_in are parsed but not exposed.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of oauth/token, for both the password and the refresh_token grant.
 */
public class OAuthTokenResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private Long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
