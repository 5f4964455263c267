/*
 * Opens DistributorListActivity with PENDING_DISTRIBUTOR_LIST set and expects only distributors
 * whose approval is not true to be listed. setUp starts the backend, signs in and registers the
 * image provider, and tearDown stops the server. The test inserts one approved distributor and one
 * with a null approval into the local DAO before building the screen.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.widget.ListView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.dao.DistributorDao;
import backend.BackendServer;
import support.Backend;

import static org.junit.Assert.assertEquals;

/** The dashboard's pending-customer item opens the distributor list on the unapproved ones only. */
@RunWith(RobolectricTestRunner.class)
public class PendingCustomersTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * approved is a boxed Boolean so that a test can pass null for a distributor with no approval
     * decision.
     */
    private static DistributorDTO distributor(long id, String name, Boolean approved) {
        DistributorDTO d = new DistributorDTO();
        d.setId(id);
        d.setName(name);
        d.setIsApproved(approved);
        return d;
    }

    @Test
    public void listsOnlyThePendingCustomers() {
        // The rows are inserted before the activity is built, so they are present for its first
        // load.
        new DistributorDao(RuntimeEnvironment.getApplication()).insertAll(Arrays.asList(
                distributor(1, "Alpha Traders", true), distributor(2, "Nadia Pharmacy", null)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributorListActivity.class)
                .putExtra("PENDING_DISTRIBUTOR_LIST", true);
        DistributorListActivity screen = Robolectric.buildActivity(DistributorListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The list may have no adapter until loading finishes, so the test waits for one before
        // counting rows.
        Backend.await(() -> list.getAdapter() != null);
        // Of the two rows, only the null-approval distributor is expected. This shows that null
        // counts as pending and true does not.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Nadia Pharmacy", ((DistributorDTO) list.getAdapter().getItem(0)).getName());
    }
}
