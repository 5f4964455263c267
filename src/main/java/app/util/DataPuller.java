package app.util;

import android.content.Context;

import api.OrganizationSettingsApi;
import api.UserApi;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListResponse;
import com.dalveno.generic.response.UserSelfResponse;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Background pull (BackgroundPullerWorker, on WorkManager's thread): the signed-in user and the
 * organisation settings are fetched again and kept, so permission checks and settings stay current.
 * A failed call keeps what is stored.
 */
public class DataPuller {

    public static void pull(Context context) {
        Retrofit client = ApiServiceProvider.getClient(context);
        try {
            Response<UserSelfResponse> self = client.create(UserApi.class).getSelf().execute();
            if (self.isSuccessful() && self.body() != null && self.body().getData() != null
                    && self.body().getData().getUser() != null) {
                SessionUtils.saveUser(context, self.body().getData().getUser());
            }
            Response<OrganizationSettingsListResponse> settings = client.create(OrganizationSettingsApi.class)
                    .list(new SearchCriteriaDTO()).execute();
            if (settings.isSuccessful() && settings.body() != null && settings.body().getData() != null) {
                SessionUtils.saveOrganizationSettings(context, settings.body().getData().getContent());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
