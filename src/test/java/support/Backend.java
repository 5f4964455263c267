package support;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dalveno.generic.response.OAuthTokenResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.OAuthApi;
import app.base.ApiResponse;
import app.base.ResultListener;
import app.util.ApiServiceProvider;
import app.util.PrefsUtils;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend replacement on a free port, the app pointed at it, and a wait that
 * runs the main looper until the replies of the app's calls have been handled.
 */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() {
        forgetFileProviderRoots();
        forgetViewModelFactory();
        BackendServer server = BackendServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.putString(context, ApiServiceProvider.KEY_BASE_URL, server.getBaseUrl());
        return server;
    }

    /** Signs in with the password grant and keeps the token, as the launcher does. */
    public static void signIn(String user, String password) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        OAuthTokenResponse token = ApiServiceProvider.getClient(context).create(OAuthApi.class)
                .requestToken(ApiServiceProvider.getClientCredentials(context), "password", user, password,
                        "ANDROID", "test", "Android", "15", "1", "2.22.1")
                .execute().body();
        ApiServiceProvider.saveToken(context, token);
    }

    /** A listener that keeps what it is handed. */
    public static final class Results implements ResultListener {
        public final List<ApiResponse> responses = new ArrayList<>();

        @Override
        public void onResult(ApiResponse response) {
            responses.add(response);
        }

        /** Waits for the next result and gives its payload. */
        public Object next() {
            int count = responses.size();
            await(() -> responses.size() > count);
            return responses.get(count).getData();
        }
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * FileProvider keeps the roots it read (files dir and the like) in a static cache; each test has
     * its own data dir, so a camera file of a later test would be outside the roots of an earlier one.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** AndroidViewModelFactory keeps the first test's application (and so its database) in a static field. */
    private static void forgetViewModelFactory() {
        try {
            java.lang.reflect.Field kept = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            kept.setAccessible(true);
            kept.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
