/*
 * Declares one Retrofit GET that fetches the organization's Android app info for a package name
 * inserted into the path without URL encoding.
 */
package api;

import com.dalveno.generic.response.OrganizationAndroidAppInfoResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface OrganizationApi {

    @GET("organization/androidAppInfo/{packageName}")
    Call<OrganizationAndroidAppInfoResponse> getOrganization(@Path(value = "packageName", encoded = true) String packageName);
}
