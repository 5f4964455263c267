/*
 * Runs the user callers against a fresh backend replacement, signed in as the demo user, and reads
 * each delivered value through the shared results object in call order. Alongside the plain calls
 * it covers token renewal: after the server expires all tokens, the first call fails, a new access
 * token is stored, and the failed call is not sent a second time. Other tests check the server's
 * stored user after a password, location or picture change, and that the picture URL is also
 * written back to the user kept in the session.
 */
package app.user;

import android.content.Context;

import com.dalveno.generic.dto.AttendanceLocationUpdateReqDTO;
import com.dalveno.generic.dto.ChangePasswordDTO;
import com.dalveno.generic.dto.UserDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.base.ErrorResponse;
import app.util.ApiServiceProvider;
import app.util.PrefsUtils;
import app.util.SessionUtils;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user calls, made as their callers make them, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Tests depend on this sign-in: the password test uses the same demo123 as the old
        // password.
        Backend.signIn("demo", "demo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsTheSignedInUser() {
        new CurrentUserLoader(context, results).loadCurrentUser();
        assertEquals("U-001", ((UserDTO) results.next()).getUserCode());
    }

    @Test
    public void anExpiredTokenIsRenewedOnceWithoutResending() {
        // Reads the current token before it is expired so the renewed one can be told apart from
        // it.
        String expired = PrefsUtils.getString(context, ApiServiceProvider.KEY_ACCESS_TOKEN, null);
        server.expireTokens();
        new CurrentUserLoader(context, results).loadCurrentUser();
        // The call made with the expired token delivers an ErrorResponse rather than a user.
        assertTrue(results.next() instanceof ErrorResponse);
        // The fallback value is the old token, so a missing key counts as not yet renewed and the
        // wait goes on.
        Backend.await(() -> !expired.equals(PrefsUtils.getString(context, ApiServiceProvider.KEY_ACCESS_TOKEN, expired)));
        // Still one delivered response after renewal, which shows the failed request was not sent
        // again.
        assertEquals(1, results.responses.size());
        // A fresh call goes out with the renewed token and succeeds.
        new CurrentUserLoader(context, results).loadCurrentUser();
        assertEquals("demo", ((UserDTO) results.next()).getUserName());
    }

    @Test
    public void listsTheOrganizationUsers() {
        new UserListLoader(context, results).loadUsers();
        assertEquals(2, ((List<?>) results.next()).size());
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() {
        ChangePasswordDTO change = new ChangePasswordDTO();
        change.setOldPassword("wrong");
        change.setNewPassword("new-secret");
        new PasswordChanger(context, results).changePassword(change);
        // A wrong old password delivers an ErrorResponse.
        assertTrue(results.next() instanceof ErrorResponse);

        change.setOldPassword("demo123");
        new PasswordChanger(context, results).changePassword(change);
        // With the right old password the call delivers true and the server stores the new
        // password.
        assertEquals(true, results.next());
        assertEquals("new-secret", server.find("user", 1).get("Password").getAsString());
    }

    @Test
    public void updatesTheAttendanceLocation() {
        AttendanceLocationUpdateReqDTO request = new AttendanceLocationUpdateReqDTO();
        request.setLatitude(23.78);
        request.setLongitude(90.41);
        new AttendanceLocationUpdater(context, results).updateAttendanceLocation(request);
        assertEquals(true, results.next());
        // Delta 0 asks for the exact latitude that was sent.
        assertEquals(23.78, server.find("user", 1).get("AttendanceLatitude").getAsDouble(), 0);
    }

    @Test
    public void updatesTheProfilePictureAndKeepsItOnTheUser() {
        new CurrentUserLoader(context, results).loadCurrentUser();
        // The user is saved to the session first, so the picture updater has a stored user whose
        // image it can replace.
        SessionUtils.saveUser(context, (UserDTO) results.next());
        new ProfilePictureUpdater(context, results).updateProfilePicture(42L);
        String url = (String) results.next();
        // The delivered URL ends with the file id passed in, here 42.
        assertTrue(url.endsWith("file/42"));
        // The same URL is written back to the session's user.
        assertEquals(url, SessionUtils.getUser(context).getImage());
        assertNotEquals(null, server.find("user", 1).get("Image"));
    }
}
