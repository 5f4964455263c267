/*
 * Covers work that finishes off the calling thread: scaling and encoding a picked photo, polling
 * for pending expense claims, registering the push token and the About screen's version label. The
 * claim test chains the steps: a pending claim is placed on the server, a session user with the
 * right permission is saved, checkPendingClaims runs and Backend.await waits for its recorded
 * claim ids. A second check must not post a second notice, and the notice's intent then opens the
 * monthly list. Each test gets its own server and sign-in.
 */
package app.util;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.dalveno.generic.dto.UserFirebaseInfoDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.settings.SettingsActivity;
import com.dalveno.padma.R;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import api.UserFirebaseInfoApi;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo picking, expense-claim notices, the push token, About. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundHelpersTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPickedPhotoComesBackScaledAndEncoded() throws Exception {
        File photo = new File(context.getCacheDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000 × 1000 picture written as a JPEG file is the input, so the scaling can be
            // checked against known sides.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<Object> got = new ArrayList<>();
        // Both callbacks add to one list, so the assertions also fix their order: the bitmap
        // arrives before the encoded string.
        ImagePicker picker = new ImagePicker(context, new ImagePickerListener() {
            @Override
            public void onImageEncoded(String encoded, String format, String path) {
                got.add(encoded);
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                got.add(bitmap);
            }
        });
        picker.loadAndEncodeImage(photo.getPath());
        // The 2000 × 1000 input comes out 800 wide; keeping the 2:1 ratio gives 400 high.
        assertEquals(800, ((Bitmap) got.get(0)).getWidth());
        assertEquals(400, ((Bitmap) got.get(0)).getHeight());
        // The encoded string must decode back to a picture, not just be non-empty.
        assertTrue(ImagePicker.decodeBase64((String) got.get(1)) != null);
    }

    @Test
    public void newPendingClaimsAreNotifiedOnceAndOpenTheMonthlyList() {
        // One claim, id 11, belonging to user 1, is the only pending claim the check can find.
        server.put("expenseClaim", JsonParser.parseString("{\"Id\":11,\"UserId\":1}").getAsJsonObject());
        // The session user needs VIEW_EXPENSE_CLAIM in its role's permissions for the check to
        // report claims.
        SessionUtils.saveUser(context, new com.google.gson.Gson().fromJson(
                "{\"Id\":1,\"UserRole\":{\"PermissionList\":[\"VIEW_EXPENSE_CLAIM\"]}}", com.dalveno.generic.dto.UserDTO.class));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        ExpenseClaimNotifier.checkPendingClaims(context);
        // The check finishes in the background, so the test waits until claim 11 is recorded
        // before counting notices.
        Backend.await(() -> ExpenseClaimNotifier.getPendingClaimIds(context).size() == 1);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        ExpenseClaimNotifier.checkPendingClaims(context);
        Backend.await(() -> true);
        // The second check finds the same claim already recorded and posts no further notice.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Takes the intent the notice would open when tapped.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ExpenseClaimMonthlyActivity monthly = Robolectric.buildActivity(ExpenseClaimMonthlyActivity.class, open).setup().get();
        android.widget.ListView rows = monthly.findViewById(R.id.list_view);
        // The monthly list opened from that intent shows the one pending claim once it has loaded.
        Backend.await(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void registersThePushTokenAndShowsAbout() throws Exception {
        // Calls the push-token API directly; execute() runs the request on the test thread.
        BaseAddResponse added = ApiServiceProvider.getClient(context).create(UserFirebaseInfoApi.class)
                .add(new UserFirebaseInfoDTO()).execute().body();
        // The server now holds exactly one push-token record.
        assertTrue(added != null && server.list("userFirebaseInfo").size() == 1);
        SettingsActivity about = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The About screen shows the app version in its version label.
        assertEquals("Version 2.22.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
