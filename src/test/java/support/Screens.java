package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.dto.UserDTO;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import app.util.SessionUtils;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the form screens: the kept seeded user, typing, choosing, dialogs. */
public final class Screens {
    private Screens() {
    }

    /** The seeded demo user kept as signed in: levels Region and Area, its own Area, over the seeded markets. */
    public static void keepUserWithMarkets(BackendServer server) {
        SessionUtils.saveUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(server.find("user", 1), UserDTO.class));
        SessionUtils.saveOrganizationSettings(RuntimeEnvironment.getApplication(), Collections.singletonList(
                Map.of("Name", "NUMBER_OF_DIGITS_OF_MOBILE_NUMBER", "Value", "11")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static com.google.gson.JsonObject json(String text) {
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the spinner offers its choices, then takes the one at that position. */
    public static void choose(Spinner spinner, int position) {
        Backend.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a dialog with this message (a progress dialog may have opened after it) and presses its OK. */
    public static void pressOk(String message) {
        ((AlertDialog) showing(dialog -> dialog instanceof AlertDialog && dialog.findViewById(android.R.id.message) != null
                && message.equals(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString())))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing dialog that passes the test; the newest one if several do. */
    public static Dialog showing(java.util.function.Predicate<Dialog> test) {
        Dialog[] found = {null};
        Backend.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && test.test(dialog)) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A GPS fix, as the location stand-in delivers it. */
    public static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
