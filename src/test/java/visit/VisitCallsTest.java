/*
 * Drives visit-type loading, recording upload, tracking upload, attendance and leave against a
 * test server that is started and signed into before each test. Presenter-based tests hand results
 * to a shared Backend.Results and read back what was delivered. API-based tests call the Retrofit
 * interfaces synchronously with execute(). Each test then checks both the response and what the
 * server stored.
 */
package visit;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TrackingLocationDTO;
import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserLeaveDTO;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import api.AttendanceApi;
import api.UserLeaveApi;
import app.tracking.TrackingLocationSaver;
import app.util.ApiServiceProvider;
import backend.BackendServer;
import support.Backend;
import visittype.VisitTypeListPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Visit types, tracking, attendance and leave calls against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VisitCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects what the presenters deliver, in order; next() takes the following value.
     */
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so each test begins with its own server.
        server.stop();
    }

    @Test
    public void listsVisitTypesWithTheirFields() {
        server.put("visitType", JsonParser.parseString("{\"Name\":\"Order follow-up\",\"FieldList\":[{\"Id\":1,\"Name\":\"Note\",\"DataType\":\"TEXT\"}]}").getAsJsonObject());
        new VisitTypeListPresenter(context, results).loadVisitTypes();
        // The presenter delivers a list; its first entry must be the type seeded just above.
        VisitTypeDTO type = (VisitTypeDTO) ((List<?>) results.next()).get(0);
        assertEquals("Order follow-up", type.getName());
        assertEquals(1, type.getFieldList().size());
    }

    @Test
    public void uploadsAVisitsRecordingAndGivesItsDocumentId() throws Exception {
        java.io.File audio = java.io.File.createTempFile("visit", ".m4a", context.getCacheDir());
        java.nio.file.Files.write(audio.toPath(), new byte[]{1, 2, 3});
        // The recording path is stored first, so getAudioPath below returns this file for the
        // upload.
        app.util.PathUtils.setOutputPath(context, audio.getPath());
        new upload.VisitConstants(context, results).execute(app.util.PathUtils.getAudioPath(context));
        // The upload delivers the new document's id, which is used to look the stored document up
        // on the server.
        Long id = (Long) results.next();
        assertEquals("AQID", server.find("document", id).get("Content").getAsString());
        app.util.PathUtils.deleteAudioFile(context);
        // Deleting the recording also clears the stored path, so getAudioPath then gives null.
        assertEquals(null, app.util.PathUtils.getAudioPath(context));
    }

    @Test
    public void uploadsTrackingPoints() {
        TrackingLocationDTO point = new TrackingLocationDTO();
        point.setLocationTime("2026-03-01 10:00");
        TrackingLocationListDTO points = new TrackingLocationListDTO();
        // The second point is empty, yet both points must still reach the server.
        points.setTrackingLocationList(List.of(point, new TrackingLocationDTO()));
        new TrackingLocationSaver(context, results).saveTrackingLocations(points);
        // Saving runs asynchronously, so the test polls until the server holds both points.
        Backend.await(() -> server.list("tracking").size() == 2);
        // The point carried no user, so this expects the saver to attach the signed-in user, id 1.
        assertEquals(1, server.list("tracking").get(0).getAsJsonObject().getAsJsonObject("User").get("Id").getAsInt());
    }

    @Test
    public void submitsEditsAndListsAttendance() throws Exception {
        AttendanceApi api = ApiServiceProvider.getClient(context).create(AttendanceApi.class);
        UserAttendanceDTO attendance = new UserAttendanceDTO();
        attendance.setDate(LocalDate.now().toString());
        com.dalveno.generic.dto.UserDTO user = new com.dalveno.generic.dto.UserDTO();
        user.setId(1L);
        attendance.setUser(user);
        // The add response wraps the created record; its id is needed for the edit that follows.
        Long id = api.add(attendance).execute().body().getData().getId();
        attendance.setId(id);
        attendance.setNote("Late start");
        api.edit(attendance).execute();
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        // Empty criteria put no filter on the listing, so the only record added is the first
        // entry.
        List<UserAttendanceDTO> list = api.list(criteria).execute().body().getData().getContent();
        assertEquals("Late start", list.get(0).getNote());
        // The user listing must carry each user's attendance, here showing the edited note.
        assertEquals("Late start", api.listUsers(criteria).execute().body().getData().getContent().get(0).getAttendance().getNote());
    }

    @Test
    public void appliesForEditsAndListsLeave() throws Exception {
        UserLeaveApi api = ApiServiceProvider.getClient(context).create(UserLeaveApi.class);
        // An empty leave request is still accepted and given an id.
        Long id = api.add(new UserLeaveDTO()).execute().body().getData().getId();
        UserLeaveDTO leave = new UserLeaveDTO();
        leave.setId(id);
        leave.setIsApproved(true);
        assertEquals(id, api.edit(leave).execute().body().getData().getId());
        assertTrue(api.list(new SearchCriteriaDTO()).execute().body().getData().getContent().get(0).getIsApproved());
        // Checks the stored record directly, not just the API's answer.
        assertTrue(server.find("userLeave", id).get("IsApproved").getAsBoolean());
    }
}
