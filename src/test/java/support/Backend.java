package support;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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
        BackendServer server = BackendServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtils.putString(context, ApiServiceProvider.KEY_BASE_URL, server.getBaseUrl());
        return server;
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
}
