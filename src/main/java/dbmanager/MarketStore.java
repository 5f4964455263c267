package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The market table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class MarketStore extends JsonStore {

    private MarketStore(AppDatabase database) {
        super(database, "market");
    }

    public static MarketStore getInstance(AppDatabase database) {
        return new MarketStore(database);
    }
}
