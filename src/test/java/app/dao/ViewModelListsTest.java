/*
 * Stores a market and a distributor directly in the local tables. The test then checks that
 * CustomerViewModel and DistributorListViewModel emit them as DistanceInfo rows with the same id
 * and name. Each model's load method is called before its LiveData is observed, and await pumps
 * the main looper until the first list arrives.
 */
package app.dao;

import android.app.Application;

import com.dalveno.generic.DalveNoApplication;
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

import app.customer.CustomerViewModel;
import app.distributor.DistributorListViewModel;
import app.viewmodel.DistanceInfo;
import dbmanager.MarketStore;

import static org.junit.Assert.assertEquals;

/** The view models' live market and distributor lists follow the local tables. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelListsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void customerViewModelListsTheStoredMarkets() throws Exception {
        MarketDTO m = new Gson().fromJson("{\"Id\":3,\"MarketName\":\"Dhaka North\"}", MarketDTO.class);
        // Saved through MarketStore on the application's database, which the view model reads.
        MarketStore.getInstance(((DalveNoApplication) app).getDatabase()).saveAll(Collections.singletonList(m));
        CustomerViewModel vm = new CustomerViewModel(app);
        // The load call comes before getMarkets is observed.
        vm.loadMarkets();
        List<DistanceInfo> rows = await(vm.getMarkets());
        assertEquals(Long.valueOf(3L), rows.get(0).getId());
        assertEquals("Dhaka North", rows.get(0).getName());
    }

    @Test
    public void distributorListViewModelListsTheStoredDistributors() throws Exception {
        DistributorDTO d = new DistributorDTO();
        d.setId(7L);
        d.setName("Rahim Traders");
        // Inserted through the plain DAO, so this checks that the view model reads what that DAO
        // wrote.
        new DistributorDao(app).insertAll(Collections.singletonList(d));
        DistributorListViewModel vm = new DistributorListViewModel(app);
        vm.loadDistributors();
        List<DistanceInfo> rows = await(vm.getDistributorList());
        assertEquals(Long.valueOf(7L), rows.get(0).getId());
        assertEquals("Rahim Traders", rows.get(0).getName());
    }

    /**
     * Returns the first emitted list after polling for about four seconds. If nothing arrives,
     * seen.get(0) throws IndexOutOfBoundsException and the test fails.
     */
    private static List<DistanceInfo> await(androidx.lifecycle.LiveData<List<DistanceInfo>> live) throws Exception {
        List<List<DistanceInfo>> seen = new ArrayList<>();
        live.observeForever(seen::add);
        for (int i = 0; i < 200 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return seen.get(0);
    }
}
