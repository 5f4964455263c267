package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The visit_type table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class AppSettingsReader extends JsonStore {

    private AppSettingsReader(AppDatabase database) {
        super(database, "visit_type");
    }

    public static AppSettingsReader getInstance(AppDatabase database) {
        return new AppSettingsReader(database);
    }
}
