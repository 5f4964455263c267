/*
 * Runs the sign-in flow against a BackendServer on backend.port, which defaults to 0, and stops
 * the server in finally. Each wait loop idles the main looper and sleeps 20 ms per round. The
 * first wait runs up to 500 rounds and ends early once a dialog appears or a screen is started.
 * After that, up to three started screens are opened, each waited on for up to 250 rounds.
 */
package backend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.padma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.ApiServiceProvider;
import app.util.PrefsUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): starts the backend replacement, opens the launcher
 * under Robolectric, signs in as -Dstart.user / -Dstart.password and prints what the screen it
 * reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
        try {
            // Picasso takes its context from its provider, which Robolectric does not start by itself.
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
            Activity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
            PrefsUtils.putString(launcher, ApiServiceProvider.KEY_BASE_URL, server.getBaseUrl());
            ((EditText) launcher.findViewById(R.id.et_user_name)).setText(System.getProperty("start.user", "demo"));
            ((EditText) launcher.findViewById(R.id.et_password)).setText(System.getProperty("start.password", "demo123"));
            launcher.findViewById(R.id.btn_sign_in).performClick();
            Activity screen = launcher;
            Intent next = null;
            for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(launcher).getNextStartedActivity();
                Thread.sleep(20);
            }
            // Follows the chain of started screens (launcher -> sync -> home), printing each one
            // it leaves.
            for (int hop = 0; hop < 3 && next != null; hop++) {
                if (screen != launcher) {
                    System.out.println("== Screen: " + screen.getClass().getSimpleName());
                    printTexts(screen.getWindow().getDecorView());
                }
                try {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                } catch (RuntimeException e) {
                    Throwable cause = e;
                    while (cause.getCause() != null) cause = cause.getCause();
                    System.out.println("== " + next.getComponent().getShortClassName() + " could not open: " + cause);
                    return;
                }
                next = null;
                for (int i = 0; i < 250 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(screen).getNextStartedActivity();
                    Thread.sleep(20);
                }
            }
            System.out.println("== Screen: " + screen.getClass().getSimpleName());
            printTexts(screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== Dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
