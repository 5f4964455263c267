/*
 * Builds LoginActivity against a fresh backend for each test, types a user name and password, and
 * taps sign in. A successful sign-in is detected by an access token appearing in prefs. A wrong
 * password must show the server's message in a dialog and leave no token stored.
 */
package com.dalveno.generic.ui.login;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.ApiServiceProvider;
import app.util.PrefsUtils;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        // The screen is built only after the backend has started, so every sign-in attempt goes to
        // this test's server.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String user, String password) {
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    private String token() {
        // A missing token reads as null, which both tests rely on.
        return PrefsUtils.getString(activity, ApiServiceProvider.KEY_ACCESS_TOKEN, null);
    }

    @Test
    public void signsInAndKeepsTheToken() {
        signIn("demo", "demo123");
        // The await is the whole check. The test relies on it failing if no token is ever stored.
        Backend.await(() -> token() != null);
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        signIn("demo", "wrong");
        // The dialog can appear only after the server replies, so the test waits for it rather
        // than reading it at once.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the platform's message view in an alert dialog, here holding the
        // server's error text.
        assertEquals("Bad credentials", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(token());
    }
}
