package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The site table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class SiteStore extends JsonStore {

    private SiteStore(AppDatabase database) {
        super(database, "site");
    }

    public static SiteStore getInstance(AppDatabase database) {
        return new SiteStore(database);
    }
}
