package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The site_type table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class SiteTypeStore extends JsonStore {

    private SiteTypeStore(AppDatabase database) {
        super(database, "site_type");
    }

    public static SiteTypeStore getInstance(AppDatabase database) {
        return new SiteTypeStore(database);
    }
}
