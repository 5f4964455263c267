/*
 * Checks target and achievement reports against a fixed set of targets and sales. setUp seeds one
 * market, two products with brand, group, line and type, the product line, two March targets and
 * five sales. Each report is read through rows(), which turns every TargetFiguresDTO into "name
 * target/achievement/deficit percentage". In March in market 1 the fan reaches 60 + 10 = 70 of 100
 * (deficit 30, 70 %) and the bulb 55 of 50 (deficit 0, 110 %). Together they make 125 of 150, or
 * 83.33 %. The April sale and the market 2 sale fall outside these figures.
 */
package app.salestarget;

import android.app.Application;
import android.os.Looper;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.MarketProductTargetAchievementDTO;
import com.dalveno.generic.dto.SaleDTO;
import com.dalveno.generic.dto.SoltaRexDTO;
import com.dalveno.generic.dto.TargetFiguresDTO;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.base.ErrorResponse;
import app.dashboard.DashboardViewModel;
import app.dranolio.MarketProductTargetCountTask;
import app.dranolio.MarketProductTargetListTask;
import app.dranolio.MarketProductTargetSummaryTask;
import app.galrador.ProductGroupTargetListLoader;
import app.galrador.ProductGroupTargetPageLoader;
import app.galrador.ProductGroupTargetSearchLoader;
import app.model.DateRange;
import app.model.SolnoToSelection;
import app.salestarget2.SalesTargetListLoader;
import app.salestarget2.SalesTargetProductBrandLoader;
import app.salestarget2.SalesTargetProductGroupLoader;
import app.salestarget2.SalesTargetProductLineLoader;
import app.salestarget2.SalesTargetProductTypeLoader;
import app.util.PrefsUtils;
import app.velviren.VelviRenSubmitter;
import backend.BackendServer;
import kpi.PersonKpiPresenter;
import sale.SaleListPresenter;
import sale2.SaleListAdapter;
import sale2.SaleListViewModel;
import sale2.StatusViewModel;
import soltarex.SoltaRexListPresenter;
import support.Backend;
import velviren.VelviRenDetailLoader;
import velviren.VelviRenLoader;
import velviren.VelviRenSummaryLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Targets for two products in one market (March 2024: fan 100, bulb 50) against the sales sent:
 * fan 60 + 10 there in March (30 more in April, 40 in another market), bulb 55.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetReportsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final Backend.Results results = new Backend.Results();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn("demo", "demo123");
        // The fixtures use unquoted names and single quotes, which JsonParser.parseString reads
        // leniently.
        put("market", "{Id:1, MarketName:'Dhaka North', SolnoTo:{Id:1}}");
        put("product", "{Id:1, Name:'Ceiling Fan', ProductBrand:{Id:1,Name:'Breeze'}, ProductGroup:{Id:1,Name:'Fans'},"
                + " ProductLineId:1, ProductType:{Id:1,Name:'Electric'}}");
        put("product", "{Id:2, Name:'LED Bulb', ProductBrand:{Id:2,Name:'Lumo'}, ProductGroup:{Id:2,Name:'Lights'},"
                + " ProductLine:{Id:1,Name:'Home'}, ProductType:{Id:1,Name:'Electric'}}");
        put("productLine", "{Id:1, Name:'Home'}");
        put("productSalesTarget", "{Year:2024, Month:3, Market:{Id:1}, Product:{Id:1}, Target:100, User:{Id:1}}");
        // This target uses flat MarketId and ProductId fields instead of nested objects. The
        // reports still match it to market 1 and the bulb.
        put("productSalesTarget", "{Year:2024, Month:3, MarketId:1, ProductId:2, Target:50, User:{Id:1}}");
        sale("2024-03-05", 1, 1, 60, 1);
        sale("2024-03-20", 1, 1, 10, 1);
        sale("2024-03-10", 1, 2, 55, 1);
        sale("2024-04-02", 1, 1, 30, 1);
        // The only sale by user 2, and the only one in market 2.
        sale("2024-03-11", 2, 1, 40, 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void put(String entity, String json) {
        server.put(entity, JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * Product 1 is named Ceiling Fan and any other id LED Bulb. User 1 is named demo and any other
     * id manager.
     */
    private void sale(String date, int market, int product, int units, int user) {
        put("sale", String.format("{Date:'%s', Market:{Id:%d}, Product:{Id:%d, Name:'%s'}, SoldUnit:%d, User:{Id:%d, UserName:'%s'}}",
                date, market, product, product == 1 ? "Ceiling Fan" : "LED Bulb", units, user, user == 1 ? "demo" : "manager"));
    }

    /**
     * Selects a month of 2024 by dating the selection on the 15th.
     */
    private static SolnoToSelection month(int month) {
        SolnoToSelection selection = new SolnoToSelection();
        selection.setDate(day(2024, month, 15));
        return selection;
    }

    /**
     * Subtracts one because Calendar months are zero-based.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        return c;
    }

    /** The next reply's rows: name (or product or market), target/achievement/deficit, percentage. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (Object row : nextList()) {
            TargetFiguresDTO r = (TargetFiguresDTO) row;
            // Uses the row's own name first, then the product name, then the market name.
            String name = r.getName() != null ? r.getName() : r.getProduct() != null ? r.getProduct().getName() : r.getMarket().getMarketName();
            // Figures print through Double.toString, so a target of 100 shows as "100.0".
            out.add(name + " " + r.getTarget() + "/" + r.getAchievement() + "/" + r.getDeficit() + " " + r.getAchievementPercentage());
        }
        return out;
    }

    private List<?> nextList() {
        return (List<?>) results.next();
    }

    @Test
    public void productSalesTargetsGiveAchievementAndDeficit() {
        // This is the SalesTargetLoader of this test's own package, not the salestarget3 one used
        // further down.
        new SalesTargetLoader(context, results).fetchSalesTargets();
        assertEquals(Arrays.asList(FAN, BULB), rows());
    }

    /**
     * Expected per-product rows for March in market 1, shared by several tests.
     */
    private static final String FAN = "Ceiling Fan 100.0/70.0/30.0 70.0", BULB = "LED Bulb 50.0/55.0/0.0 110.0";

    @Test
    public void targetAchievementOverallAndByProductClass() {
        SalesTargetListLoader overall = new SalesTargetListLoader(context, results);
        overall.setFilterState(month(3));
        overall.load();
        // 125 / 150 = 0.8333…, shown as 83.33.
        assertEquals(Arrays.asList("Overall 150.0/125.0/25.0 83.33"), rows());
        SalesTargetProductBrandLoader brand = new SalesTargetProductBrandLoader(context, results);
        brand.setFilterState(month(3));
        brand.load();
        assertEquals(Arrays.asList("Breeze 100.0/70.0/30.0 70.0", "Lumo 50.0/55.0/0.0 110.0"), rows());
        SalesTargetProductGroupLoader group = new SalesTargetProductGroupLoader(context, results);
        group.setFilterState(month(3));
        group.load();
        assertEquals(Arrays.asList("Fans 100.0/70.0/30.0 70.0", "Lights 50.0/55.0/0.0 110.0"), rows());
        SalesTargetProductLineLoader line = new SalesTargetProductLineLoader(context, results);
        line.setFilterState(month(3));
        line.load();
        assertEquals(Arrays.asList("Home 150.0/125.0/25.0 83.33"), rows());
        SalesTargetProductTypeLoader type = new SalesTargetProductTypeLoader(context, results);
        type.setFilterState(month(3));
        type.load();
        assertEquals(Arrays.asList("Electric 150.0/125.0/25.0 83.33"), rows());
    }

    @Test
    public void aMonthWithNoTargetGivesEmptyReportsAndNoKpi() {
        SalesTargetListLoader overall = new SalesTargetListLoader(context, results);
        overall.setFilterState(month(4));
        overall.load();
        // April has no target, so the report is empty even though 30 fan units were sold in April.
        assertTrue(nextList().isEmpty());
        VelviRenLoader velviRen = new VelviRenLoader(context, results);
        velviRen.setFilter(month(4));
        velviRen.load();
        assertTrue(nextList().isEmpty());
        new PersonKpiPresenter(context, results).loadPersonKpi(day(2024, 4, 1), 1L);
        // The April call comes first, and the next reply is the March KPI, with the same rows as
        // the product report.
        new PersonKpiPresenter(context, results).loadPersonKpi(day(2024, 3, 1), 1L);
        assertEquals(Arrays.asList(FAN, BULB), rows());
        settle();
        // The three replies are the two empty April lists and the March KPI.
        assertEquals(3, results.responses.size()); // the April KPI shows a dialog and tells no listener
    }

    /**
     * Lets background replies reach the main thread by running the main looper ten times with 30
     * ms pauses, about 300 ms in all.
     */
    private void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void salesTargetListByMarket() {
        // Named in full to tell it apart from this package's SalesTargetLoader. It groups the
        // targets by market.
        app.salestarget3.SalesTargetLoader loader = new app.salestarget3.SalesTargetLoader(context, results);
        loader.setFilterState(month(3));
        loader.load();
        assertEquals(Arrays.asList("Dhaka North 150.0/125.0/25.0 83.33"), rows());
    }

    @Test
    public void productGroupTargetsListPageSearch() {
        ProductGroupTargetListLoader list = new ProductGroupTargetListLoader(context, results);
        list.setFilter(month(3));
        // The group report matches the brand report because each product has its own group.
        list.fetchTargets();
        assertEquals(Arrays.asList("Fans 100.0/70.0/30.0 70.0", "Lights 50.0/55.0/0.0 110.0"), rows());
        ProductGroupTargetPageLoader page = new ProductGroupTargetPageLoader(context, results);
        page.setFilter(month(3));
        page.fetchTargets();
        assertEquals(2, nextList().size());
        ProductGroupTargetSearchLoader search = new ProductGroupTargetSearchLoader(context, results);
        // Called without a filter, the search still returns both groups.
        search.fetchTargets();
        assertEquals(2, nextList().size());
    }

    @Test
    public void marketProductTargetsListCountSummary() {
        MarketProductTargetListTask list = new MarketProductTargetListTask(context, results);
        list.setFilter(month(3));
        list.loadTargets();
        assertEquals(Arrays.asList(FAN, BULB), rows());
        MarketProductTargetCountTask count = new MarketProductTargetCountTask(context, results);
        count.setFilter(month(3));
        count.loadTargetCount();
        MarketProductTargetAchievementDTO counted = (MarketProductTargetAchievementDTO) nextList().get(0);
        // Two products have targets, and only the bulb reached its target.
        assertEquals(2, (int) counted.getProductCount());
        assertEquals(1, (int) counted.getAchievedCount());
        MarketProductTargetSummaryTask summary = new MarketProductTargetSummaryTask(context, results);
        SolnoToSelection otherMarket = month(3);
        MarketDTO market = new MarketDTO();
        market.setId(2L);
        otherMarket.setMarket(market);
        // Market 2 has a sale but no target, so its summary is empty.
        summary.setFilter(otherMarket);
        summary.loadTargetSummary();
        assertTrue(nextList().isEmpty());
        summary.setFilter(month(3));
        summary.loadTargetSummary();
        assertEquals(Arrays.asList("Dhaka North 150.0/125.0/25.0 83.33"), rows());
    }

    @Test
    public void dailySelfTargetAndMarketTargetsWithAchievement() {
        DailySelfVelviRenRequestDTO target = new DailySelfVelviRenRequestDTO();
        target.setDate("2024-03-05");
        MarketDTO market = new MarketDTO();
        market.setId(1L);
        target.setMarket(market);
        new VelviRenSubmitter(context, results).submitTarget(target);
        // The first submission has no target figure and is answered with an error.
        assertTrue(results.next() instanceof ErrorResponse); // no target figure
        target.setTarget(40.0);
        new VelviRenSubmitter(context, results).submitTarget(target);
        assertEquals(true, results.next());
        VelviRenLoader list = new VelviRenLoader(context, results);
        list.setFilter(month(3));
        list.load();
        // Achievement is every March sale in market 1 (125), not only the 5 March sale. 125 / 40 =
        // 312.5 %, and the deficit is 0 because the target is exceeded.
        assertEquals(Arrays.asList("Dhaka North 40.0/125.0/0.0 312.5"), rows());
        VelviRenSummaryLoader summary = new VelviRenSummaryLoader(context, results);
        summary.load();
        assertEquals(Arrays.asList("Overall 40.0/125.0/0.0 312.5"), rows());
        VelviRenDetailLoader details = new VelviRenDetailLoader(context, results);
        details.load();
        TargetFiguresDTO day = (TargetFiguresDTO) nextList().get(0);
        // The daily detail shows 60 on 5 March, the one fan sale made that day.
        assertEquals("2024-03-05 60.0", day.getDate() + " " + day.getAchievement());
    }

    @Test
    public void salesInARangeSearchableByUserOrProduct() {
        SaleListPresenter presenter = new SaleListPresenter(context, results);
        DateRange march = new DateRange();
        march.setStartDate(day(2024, 3, 1));
        march.setEndDate(day(2024, 3, 31));
        presenter.setDateRange(march);
        presenter.loadSales();
        @SuppressWarnings("unchecked") List<SaleDTO> sales = (List<SaleDTO>) results.next();
        // The four March sales: 60, 10 and 55 in market 1 and 40 in market 2. The April sale is
        // left out.
        assertEquals(4, sales.size());
        SaleListAdapter adapter = new SaleListAdapter(context);
        adapter.setSales(sales);
        // Adapter filtering runs off the calling thread, so the count is polled. "bulb" and
        // "MANAGER" each match one sale regardless of case, one by product name and one by user
        // name.
        adapter.getFilter().filter("bulb");
        Backend.await(() -> adapter.getItemCount() == 1);
        adapter.getFilter().filter("MANAGER");
        Backend.await(() -> adapter.getItemCount() == 1);
        SaleListViewModel model = new SaleListViewModel(context);
        model.setSalesData(sales);
        StatusViewModel status = new StatusViewModel();
        status.setLoading(true);
        // Runs pending main-looper work before the LiveData values are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, model.getSalesData().getValue().size());
        assertTrue(status.getLoading().getValue());
        assertFalse(model.isViewSaleAllowed());
    }

    @Test
    public void activeDistributorTypes() {
        put("soltaRex", "{Name:'Wholesale', Active:true}");
        put("soltaRex", "{Name:'Retail', Active:false}");
        new SoltaRexListPresenter(context, results).fetchDistributorTypes();
        List<?> types = nextList();
        assertEquals(1, types.size());
        assertEquals("Wholesale", ((SoltaRexDTO) types.get(0)).getName());
    }

    @Test
    public void olderDashboardStateFlagsAndSlots() {
        // Stores a session user whose role has only the brand target permission. The model reads
        // it when it is constructed, so the brand flag is on and the line flag is off.
        PrefsUtils.putString(context, "session_user", "{\"UserRole\":{\"PermissionList\":[\"DASHBOARD_TARGET_ACHIEVEMENT_OF_PRODUCT_BRAND\"]}}");
        DashboardViewModel model = new DashboardViewModel(context);
        assertTrue(model.isProductBrandTargetAchievementEnabled());
        assertFalse(model.isProductLineTargetAchievementEnabled());
        model.setCustomerVisitCount(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, (int) model.getCustomerVisitCount().getValue());
        // The distributor visit count was never set, so it is still null.
        assertEquals(null, model.getDistributorVisitCount().getValue());
    }
}
