/*
 * Seeds three approved distributors in the local DAO and two server records, then drives
 * NewDistributorListActivity through its Planned, Follow-up and Others tabs. The planned tour
 * record points at distributor 1 and the follow-up record at distributor 2, both dated today, so
 * each tab should hold exactly one row. setUp starts the backend and signs in before the test
 * builds the screen, and tearDown stops the server. The test checks the tab counts, the first row
 * of each tab, that search narrows the current tab, and that tapping a row starts
 * DistributorDetailsActivity with that distributor.
 */
package com.dalveno.generic.ui.distributor;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.dao.DistributorDao;
import backend.BackendServer;
import support.Backend;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Today's planned, follow-up and other distributors in tabs, with search; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class NewDistributorListTest {
    /**
     * A fresh server is started in setUp for each test and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        List<DistributorDTO> local = new ArrayList<>();
        String[] names = {"Alpha Traders", "Beta Distribution", "Gamma Traders"};
        for (int i = 0; i < names.length; i++) {
            DistributorDTO d = new DistributorDTO();
            // The ids come from i + 1, giving Alpha 1, Beta 2 and Gamma 3, which line up with the
            // Distributor Id values in the server records below.
            d.setId(i + 1L);
            d.setName(names[i]);
            d.setIsApproved(true);
            local.add(d);
        }
        new DistributorDao(RuntimeEnvironment.getApplication()).insertAll(local);
        // The image library's provider is registered before any screen is built by the test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The date is taken at run time in ISO form, so the records always fall on the day the
        // test runs.
        String today = LocalDate.now().toString();
        // The planned tour for today names distributor 1, so Alpha Traders is the single Planned
        // row.
        server.put("zaltaRoDetail", Screens.json("{\"User\":{\"Id\":1},\"TourDate\":\"" + today + "\",\"Distributor\":{\"Id\":1}}"));
        // Distributor 2 has today in its follow-up dates, and distributor 3 appears in neither
        // record, so Gamma Traders is expected under Others.
        server.put("distributorEngagement", Screens.json("{\"Distributor\":{\"Id\":2},\"FollowUpDateList\":[\"" + today
                + "\"],\"CheckInTime\":\"" + today + " 09:00\"}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The adapter must hold DistributorDTO items and at least one row, or the cast or getItem(0)
     * fails.
     */
    private static String firstRow(ListView rows) {
        return ((DistributorDTO) rows.getAdapter().getItem(0)).getName();
    }

    @Test
    public void showsTheTabsAndOpensADistributor() {
        NewDistributorListActivity screen = Robolectric.buildActivity(NewDistributorListActivity.class).setup().get();
        TextView followUp = screen.findViewById(R.id.tv_follow_up);
        // The follow-up count appearing is taken as the sign that the server data has loaded, so
        // the other tab labels are read only after it.
        Backend.await(() -> "Follow-up (1)".equals(followUp.getText().toString()));
        ListView rows = screen.findViewById(R.id.list);
        assertEquals("Planned (1)", ((TextView) screen.findViewById(R.id.tv_regular)).getText().toString());
        assertEquals("Others (1)", ((TextView) screen.findViewById(R.id.tv_others)).getText().toString());
        assertEquals("Alpha Traders", firstRow(rows));

        // After each tab click, row 0 is the one distributor in that tab.
        Screens.click(screen, R.id.tv_follow_up);
        assertEquals("Beta Distribution", firstRow(rows));
        Screens.click(screen, R.id.tv_others);
        assertEquals("Gamma Traders", firstRow(rows));
        // The search runs while Others is shown, where Gamma Traders does not match "alpha", so no
        // rows remain even though Alpha exists in another tab.
        Screens.type(screen, R.id.et_search, "alpha");
        // Idling the main looper applies any posted filter results before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows.getAdapter().getCount());
        // Clearing the search brings Gamma Traders back as row 0, which the click below opens.
        Screens.type(screen, R.id.et_search, "");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        shadowOf(rows).performItemClick(0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DistributorDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped distributor travels as a Serializable extra under DISTRIBUTOR_DETAILS_KEY.
        assertEquals("Gamma Traders", ((DistributorDTO) opened.getSerializableExtra("DISTRIBUTOR_DETAILS_KEY")).getName());
    }
}
