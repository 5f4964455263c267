/*
 * Turns database tables into live lists of id/name rows for the view models. marketDao and
 * getDistributorDao wrap the database in small readers; their methods return LiveData that is
 * recomputed when the underlying table changes, and each emission is a new list.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.MarketDTO;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel.DistanceInfo;

/** The view models' live lists from the local database: markets and distributors as id/name rows. */
public final class AppSettingsReader {

    private AppSettingsReader() {
    }

    public static MarketRows marketDao(AppDatabase database) {
        return new MarketRows(database);
    }

    public static DistributorRows getDistributorDao(AppDatabase database) {
        return new DistributorRows(database);
    }

    /** The market JSON table (AppDatabase.marketDao) as id rows, read again whenever it changes. */
    public static class MarketRows {
        private final AppDatabase database;

        MarketRows(AppDatabase database) {
            this.database = database;
        }

        public LiveData<List<DistanceInfo>> findAll() {
            // Transformations.map runs this on the main thread for each emission of observeAll,
            // copying each market's id and name into a row in the same order.
            return Transformations.map(database.marketDao().observeAll(MarketDTO.class), markets -> {
                List<DistanceInfo> list = new ArrayList<>();
                for (MarketDTO market : markets) {
                    DistanceInfo row = new DistanceInfo();
                    row.setId(market.getId());
                    row.setName(market.getMarketName());
                    list.add(row);
                }
                return list;
            });
        }
    }

    /** The distributor table (DistributorDao's rows), by name, read again whenever it changes. */
    public static class DistributorRows {
        private final AppDatabase database;

        DistributorRows(AppDatabase database) {
            this.database = database;
        }

        public LiveData<List<DistanceInfo>> getAll() {
            // Room's invalidation tracker reruns the query off the main thread whenever the
            // distributor table changes while the LiveData is observed; false means no transaction
            // wraps the query.
            return database.getInvalidationTracker().createLiveData(new String[]{"distributor"}, false, () -> {
                List<DistanceInfo> list = new ArrayList<>();
                // Rows come sorted by name; the try closes the cursor even if reading fails, and
                // an empty table yields an empty list.
                try (Cursor c = database.query("SELECT id, name FROM distributor ORDER BY name", null)) {
                    while (c.moveToNext()) {
                        DistanceInfo row = new DistanceInfo();
                        // A NULL id column gives a null id rather than the 0 getLong would return.
                        row.setId(c.isNull(0) ? null : c.getLong(0));
                        row.setName(c.getString(1));
                        list.add(row);
                    }
                }
                return list;
            });
        }
    }
}
