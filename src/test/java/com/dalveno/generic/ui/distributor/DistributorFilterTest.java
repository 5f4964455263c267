/*
 * Checks that the distributor filter screen turns a market, type and approval choice into a query
 * that narrows the local store. No backend is started; two markets, two types and four
 * distributors are inserted locally. The filter starts with an APPROVED code, a market is picked
 * through MarketActivity and returned as its result, spinner positions are chosen, and the filter
 * is applied. The SoltaRexMarket the filter returns is passed to findByQuery, which must keep
 * Alpha Traders alone.
 */
package com.dalveno.generic.ui.distributor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SoltaRexDTO;
import com.dalveno.generic.ui.market.MarketActivity;
import com.dalveno.padma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dao.DistributorDao;
import app.model.SoltaRexMarket;
import dao.DistributorTypeDao;
import dao.MarketDao;
import support.QuietSpinner;
import support.Screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The filter screen picks a market (MarketActivity), a type and an approval; the local query narrows to them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuietSpinner.class)
public class DistributorFilterTest {

    /**
     * Builds a distributor in one market with the given type and approval; approved may be null,
     * leaving the approval unset.
     */
    private static DistributorDTO distributor(long id, String name, MarketDTO market, SoltaRexDTO type, Boolean approved) {
        DistributorDTO d = new DistributorDTO();
        d.setId(id);
        d.setName(name);
        // Copied into an ArrayList so the market list is modifiable, unlike the singletonList it
        // wraps.
        d.setMarketList(new ArrayList<>(Collections.singletonList(market)));
        d.setSoltaRex(type);
        d.setIsApproved(approved);
        return d;
    }

    @Test
    public void theChosenMarketTypeAndApprovalNarrowTheList() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        MarketDTO north = new com.google.gson.Gson().fromJson("{\"Id\":1,\"MarketName\":\"Dhaka North\"}", MarketDTO.class);
        MarketDTO south = new com.google.gson.Gson().fromJson("{\"Id\":2,\"MarketName\":\"Dhaka South\"}", MarketDTO.class);
        new MarketDao(context).insertAll(Arrays.asList(north, south));
        SoltaRexDTO superType = new SoltaRexDTO(), subType = new SoltaRexDTO();
        superType.setId(1L);
        superType.setName("Super");
        subType.setId(2L);
        subType.setName("Sub");
        new DistributorTypeDao(context).insertAll(Arrays.asList(superType, subType));
        // Each other distributor differs from Alpha Traders in exactly one way: Beta by type,
        // Gamma by market, and Delta by a null approval. Only Alpha matches Dhaka South, Super and
        // approved together.
        new DistributorDao(context).insertAll(Arrays.asList(
                distributor(1, "Alpha Traders", south, superType, true),
                distributor(2, "Beta Distribution", south, subType, true),
                distributor(3, "Gamma Traders", north, superType, true),
                distributor(4, "Delta Traders", south, superType, null)));

        SoltaRexMarket start = new SoltaRexMarket();
        // The filter opens with APPROVED as its starting code.
        start.setCode("APPROVED");
        DistributorListFilterActivity filter = Robolectric.buildActivity(DistributorListFilterActivity.class,
                new Intent().putExtra("FILTER_DETAILS", start)).setup().get();
        Screens.click(filter, R.id.iv_market_add);
        ShadowActivity.IntentForResult pick = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(MarketActivity.class.getName(), pick.intent.getComponent().getClassName());
        MarketActivity markets = Robolectric.buildActivity(MarketActivity.class, pick.intent).setup().get();
        // Row 1 of the market list must be Dhaka South, as the label check after the result
        // confirms.
        shadowOf((ListView) markets.findViewById(R.id.list)).performItemClick(1);
        shadowOf(filter).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(markets).getResultIntent());
        assertEquals("Dhaka South", ((TextView) filter.findViewById(R.id.tv_market)).getText().toString());

        // Position 1 of the type spinner and of the approval spinner must map to Super and
        // approved for the query to keep Alpha alone.
        Screens.choose(filter.findViewById(R.id.spinner_distributor_type), 1);
        Screens.choose((Spinner) filter.findViewById(R.id.spinner_approve_status), 1);
        Screens.click(filter, R.id.btn_apply_filter);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The applied filter comes back as a serializable extra under FILTER_DETAILS, the same key
        // the filter was started with.
        SoltaRexMarket applied = (SoltaRexMarket) shadowOf(filter).getResultIntent().getSerializableExtra("FILTER_DETAILS");

        List<DistributorDTO> narrowed = new DistributorDao(context).findByQuery(applied);
        assertEquals(1, narrowed.size());
        assertEquals("Alpha Traders", narrowed.get(0).getName());
    }
}
