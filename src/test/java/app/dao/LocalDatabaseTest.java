/*
 * Writes through the plain SQLite DAOs and through Room's stores and DAOs. It then reads the same
 * rows back from the other side, which shows both use the same file. LiveData results are
 * collected with observeForever and awaitSize, which pumps the main looper until Room's emissions
 * arrive.
 */
package app.dao;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.entity.SiteProductLine;
import app.model.DistributorMarket;
import dbmanager.LocalCache;
import dbmanager.MarketStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local database: the plain SQLite DAOs and the Room side share one file. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the application, so Room and the plain DAOs open the same database.
     */
    private final AppDatabase db = ((DalveNoApplication) RuntimeEnvironment.getApplication()).getDatabase();

    @Test
    public void distributorsArePendingUntilApprovedAndClearedByDeleteAll() {
        DistributorDTO d = new DistributorDTO();
        d.setId(7L);
        d.setName("Rahim Traders");
        DistributorDao dao = new DistributorDao(context);
        dao.insertAll(Collections.singletonList(d));
        assertEquals("Rahim Traders", dao.getById(7L).getName());
        // A freshly inserted distributor counts as pending.
        assertEquals(1, dao.getPendingDistributors().size());
        dao.deleteAll();
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void storesSaveByIdAndLiveDataFollowsTheTable() throws Exception {
        MarketDTO m = new MarketDTO();
        m.setId(3L);
        MarketStore.getInstance(db).saveAll(Collections.singletonList(m));
        // Saving the same id twice leaves one row, as the size check below confirms.
        MarketStore.getInstance(db).saveAll(Collections.singletonList(m));
        LiveData<List<MarketDTO>> live = db.marketDao().observeAll(MarketDTO.class);
        List<List<MarketDTO>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        awaitSize(seen, 1);
        assertEquals(1, seen.get(seen.size() - 1).size());
        // The plain DAO sees the row Room wrote.
        assertEquals(1, new dao.MarketDao(context).getAll().size());
        // Clearing the cache empties the table, and the LiveData emits a second, empty list.
        LocalCache.getInstance(db).clear();
        awaitSize(seen, 2);
        assertEquals(0, seen.get(seen.size() - 1).size());
    }

    @Test
    public void siteProductLinesGoThroughTheRoomDao() throws Exception {
        SiteProductLine line = new SiteProductLine();
        line.setSiteId(5L);
        line.setProductLineName("Cement");
        db.siteProductLineDao().replaceBySiteId(5L, Collections.singletonList(line));
        List<List<SiteProductLine>> seen = new ArrayList<>();
        db.siteProductLineDao().getBySiteId(5L).observeForever(seen::add);
        awaitSize(seen, 1);
        assertEquals("Cement", seen.get(0).get(0).getProductLineName());
        // An unknown id gives null rather than throwing.
        assertNull(new DistributorDao(context).getById(99L));
    }

    @Test
    public void customersOfAMarket() {
        // Gson builds the nested market list, which ties customer 4 to market 2.
        CustomerDTO customer = new Gson().fromJson("{\"Id\":4,\"MarketList\":[{\"Id\":2}]}", CustomerDTO.class);
        new CustomerRepository(context).insertAll(Collections.singletonList(customer));
        DistributorMarket criteria = new DistributorMarket();
        criteria.setMarket(customer.getMarketList().get(0));
        assertEquals(1, new CustomerRepository(context).getCustomers(criteria).size());
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, idling the main looper so posted
     * LiveData values are delivered. Math.min lets extra emissions pass, and fewer than size fail
     * with the count actually seen.
     */
    private static void awaitSize(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(size, Math.min(size, list.size()));
    }
}
