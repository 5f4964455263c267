/*
 * With demo signed in to a local backend, adds the attendance fragment to a bare activity, types a
 * note and submits. A second fragment must then show the saved note. The edited note is
 * resubmitted, and the single server record must be updated, not duplicated.
 */
package com.dalveno.generic.ui.attendance;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;

/** The day's attendance submitted from the attendance screen. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAddFragmentTest {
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
    public void submitsTodaysAttendanceThenEditsIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AttendanceAddFragment fragment = new AttendanceAddFragment();
        // commitNow creates the fragment's view at once, so the next line can read it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Views are found by child position: the first child is the note field and the second is
        // the submit button.
        ViewGroup root = (ViewGroup) fragment.getView();
        ((EditText) root.getChildAt(0)).setText("Market visit first");
        root.getChildAt(1).performClick();
        Backend.await(() -> server.list("attendance").size() == 1);
        JsonObject kept = server.list("attendance").get(0).getAsJsonObject();
        assertEquals(LocalDate.now().toString(), kept.get("Date").getAsString());
        assertEquals("Market visit first", kept.get("Note").getAsString());
        // Runs work posted to the main thread by the submit before the second fragment is added.
        ShadowLooper.idleMainLooper();

        AttendanceAddFragment again = new AttendanceAddFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        EditText note = (EditText) ((ViewGroup) again.getView()).getChildAt(0);
        // The new fragment fills the note from the saved attendance asynchronously, so the edit
        // waits until the note appears.
        Backend.await(() -> "Market visit first".equals(note.getText().toString()));
        note.setText("Started late");
        ((ViewGroup) again.getView()).getChildAt(1).performClick();
        Backend.await(() -> "Started late".equals(server.list("attendance").get(0).getAsJsonObject().get("Note").getAsString()));
        assertEquals(1, server.list("attendance").size());
    }
}
