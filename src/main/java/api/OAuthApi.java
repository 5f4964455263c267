/*
 * Token calls that both go to the single oauth/token endpoint. Both send form-encoded fields, take
 * the Authorization header as a per-call argument and return OAuthTokenResponse. The grant_type
 * the caller passes chooses which grant applies.
 */
package api;

import com.dalveno.generic.response.OAuthTokenResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OAuthApi {
    /**
     * Generate access-token
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuthTokenResponse> requestToken(
            @Header("Authorization") String credentials,
            @Field("grant_type") String grantType,
            @Field("username") String username,
            @Field("password") String password,
            @Field("client_type") String clientType,
            @Field("client_uuid") String clientUUID,
            @Field("os") String os,
            @Field("os_version") String osVersion,
            @Field("app_version") String appVersion,
            @Field("app_version_name") String appVersionName
    );


    /**
     * Besides the header, sends only grant_type and refresh_token; none of requestToken's user,
     * client or app fields go with it.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuthTokenResponse> refreshToken(
            @Header("Authorization") String credentials,
            @Field("grant_type") String grantType,
            @Field("refresh_token") String refreshToken
    );
}
