/*
 * Calls each lookup loader used by the full download, the way its callers call it, against a fresh
 * signed-in backend replacement. It checks one name or rank from each reply. setUp seeds nothing,
 * so every expected value comes from the replacement's own data. Replies come back in call order
 * through Backend.Results.
 */
package app.lookup;

import android.content.Context;

import com.dalveno.generic.dto.CreditOptionDTO;
import com.dalveno.generic.dto.ProductBrandDTO;
import com.dalveno.generic.dto.ProductGroupDTO;
import com.dalveno.generic.dto.ProductLineDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.response.ProductListResponseData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.credit.CreditOptionLoader;
import app.product.ProductListLoader;
import app.productgroup.ProductGroupLoader;
import app.solnoto.SolnoToListTask;
import backend.BackendServer;
import productbrand.ProductBrandLoader;
import support.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The lookup loaders of the full download, called as their callers call them. */
@RunWith(RobolectricTestRunner.class)
public class SyncLoadersTest {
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
    public void creditOptions() {
        new CreditOptionLoader(context, results).loadCreditOptions();
        // Index 1 is the second credit option, not the first.
        assertEquals("30 days", ((List<CreditOptionDTO>) results.next()).get(1).getName());
    }

    @Test
    public void productLinesBrandsAndGroups() {
        // An empty SearchCriteriaDTO asks for the lines without any filter.
        new ProductLineLoader(context, results).fetchProductLines(new SearchCriteriaDTO());
        assertEquals("Fans", ((List<ProductLineDTO>) results.next()).get(0).getName());
        new ProductBrandLoader(context, results).load();
        assertEquals("Breeze", ((List<ProductBrandDTO>) results.next()).get(0).getName());
        new ProductGroupLoader(context, results).load();
        assertEquals("Home appliances", ((List<ProductGroupDTO>) results.next()).get(0).getName());
    }

    @Test
    public void productsPageByPage() {
        ProductListLoader loader = new ProductListLoader(context, results);
        // The page starts at -1 because the caller increments it before each fetch, so the first
        // request asks for page 0.
        loader.setPage(-1);
        // With one product per page, the first page holds one product and is not the last, and the
        // page after it is.
        loader.setPageSize(1);
        loader.incrementPage();
        loader.fetchProducts();
        ProductListResponseData first = (ProductListResponseData) results.next();
        assertEquals(1, first.getContent().size());
        assertFalse(first.getLast());
        loader.incrementPage();
        loader.fetchProducts();
        assertTrue(((ProductListResponseData) results.next()).getLast());
    }

    @Test
    public void marketLevels() {
        new SolnoToListTask(context, results).loadList();
        // The rank is compared as an Integer object, so assertEquals uses equals rather than a
        // primitive comparison.
        assertEquals(Integer.valueOf(2), ((List<SolnoToDTO>) results.next()).get(1).getRank());
    }
}
