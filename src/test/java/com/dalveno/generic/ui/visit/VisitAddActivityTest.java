package com.dalveno.generic.ui.visit;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.padma.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.dao.EngagementDao;
import app.util.PrefsUtils;
import backend.BackendServer;
import support.Backend;
import visit.VisitFilterParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A distributor visit begun on the visit screen and kept as an offline draft (J59, J63). */
@RunWith(RobolectricTestRunner.class)
public class VisitAddActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        DataBindingUtil.setDefaultMapper(new DataBinderMapperImpl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keepsTheVisitAsADraft() {
        // The started visit, as the distributor screen keeps it: for, id, start, longitude, latitude, xid.
        PrefsUtils.putString(context, "PREF_ENGAGEMENT", "DISTRIBUTOR,1," + System.currentTimeMillis() + ",90.4,23.8,x1");
        DistributorDTO distributor = new Gson().fromJson("{\"Id\":1,\"Name\":\"Alpha Traders\"}", DistributorDTO.class);
        Intent intent = new Intent(context, VisitAddActivity.class).putExtra("VISIT_FOR", "DISTRIBUTOR")
                .putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        VisitAddActivity screen = Robolectric.buildActivity(VisitAddActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_visit_description)).setText("Stock checked");
        screen.findViewById(R.id.btn_visit_save).performClick();
        ShadowLooper.idleMainLooper();
        List<VisitFilterParams> kept = new EngagementDao(context).getByType("DISTRIBUTOR");
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getJson(), kept.get(0).getJson().contains("Alpha Traders"));
    }
}
