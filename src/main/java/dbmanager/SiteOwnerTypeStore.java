package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The site_owner_type table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class SiteOwnerTypeStore extends JsonStore {

    private SiteOwnerTypeStore(AppDatabase database) {
        super(database, "site_owner_type");
    }

    public static SiteOwnerTypeStore getInstance(AppDatabase database) {
        return new SiteOwnerTypeStore(database);
    }
}
