/*
 * Each test starts a local BackendServer and signs in as the demo user, and the server is stopped
 * afterwards. Both loaders report to a shared Backend.Results, whose next() returns the next
 * delivered payload. The totals asserted are the amounts that server returns for market 1 in the
 * current month.
 */
package app.dashboard;

import android.content.Context;

import com.dalveno.generic.dto.DashboardSalesTargetAchievementDTO;
import com.dalveno.generic.dto.GalviNoInfoDTO;
import com.dalveno.generic.dto.MarketDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.galvino.GalviNoTotalLoader;
import app.model.ProductMarketSelection;
import backend.BackendServer;
import salestarget.SalesTargetFetcher;
import support.Backend;

import static org.junit.Assert.assertEquals;

/** The dashboard's figures (target card, collection total), for a market and month. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFiguresTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One listener collects every loader's result, read in order of arrival.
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
        server.stop();
    }

    /**
     * Market id 1 with today's date, so the query covers the current month.
     */
    private static ProductMarketSelection dhakaNorthThisMonth() {
        MarketDTO market = new MarketDTO();
        market.setId(1L);
        ProductMarketSelection selection = new ProductMarketSelection();
        selection.setMarket(market);
        selection.setDate(Calendar.getInstance());
        return selection;
    }

    @Test
    public void collectionTotalOfAMarketAndOfAll() {
        new GalviNoTotalLoader(context, results).loadTotal(dhakaNorthThisMonth());
        assertEquals(120000, ((GalviNoInfoDTO) results.next()).getCollection().intValue());
        // A null selection asks for the total over all markets rather than one.
        new GalviNoTotalLoader(context, results).loadTotal(null);
        assertEquals(400000, ((GalviNoInfoDTO) results.next()).getOutstanding().intValue());
    }

    @Test
    public void targetCardOfAMarket() {
        new SalesTargetFetcher(context, results).fetch(dhakaNorthThisMonth());
        DashboardSalesTargetAchievementDTO card = (DashboardSalesTargetAchievementDTO) results.next();
        assertEquals(300000, card.getMonthlyTarget(), 0.01);
        assertEquals(90000, card.getTillDateAchievement(), 0.01);
        // Working days are expected to equal the calendar days of the current month, whichever
        // month the test runs in.
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(Integer.valueOf(days), card.getWorkingDays());
    }
}
