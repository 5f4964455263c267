/*
 * Checks the paths the customer and dealer request screens take against a fresh backend
 * replacement. A save of an unknown customer and a sync of an unknown dealer each give an
 * ErrorResponse payload, and a stored dealer type comes back in the type list.
 */
package manager;

import android.content.Context;

import com.dalveno.generic.dto.CustomerDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.base.ErrorResponse;
import backend.BackendServer;
import request.DealerSyncRequest;
import request.DealerTypeRequest;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The error paths the request screens rest on: an unknown customer or dealer gives an ErrorResponse. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAndDealerCallsTest {
    /**
     * The application context whose stored base URL points the requests at this test's server.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Backend.Results results = new Backend.Results();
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
    public void unknownCustomerOrDealerIsAnError() {
        CustomerDTO ghost = new CustomerDTO();
        ghost.setId(404L);
        // Customer 404 does not exist on the server, so the save answers with an ErrorResponse
        // rather than a saved customer.
        new CustomerSaveTask(context, results).setCustomer(ghost).execute();
        assertTrue(results.next() instanceof ErrorResponse);
        // Dealer 404 is equally unknown, and its sync gives an ErrorResponse as well.
        new DealerSyncRequest(context, results).execute(404L);
        assertTrue(results.next() instanceof ErrorResponse);
    }

    @Test
    public void dealerTypesAreListed() {
        // One dealer type is stored, so the list has exactly one entry.
        server.put("dealerType", support.Screens.json("{\"Name\":\"Wholesale\"}"));
        new DealerTypeRequest(context, results).execute();
        assertEquals(1, ((List<?>) results.next()).size());
    }
}
