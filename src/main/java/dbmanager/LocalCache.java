package dbmanager;

import com.dalveno.generic.database.AppDatabase;

/** The data kept in the local database, cleared on a first sync. */
public class LocalCache {

    private final AppDatabase database;

    private LocalCache(AppDatabase database) {
        this.database = database;
    }

    public static LocalCache getInstance(AppDatabase database) {
        return new LocalCache(database);
    }

    /** Empties every table of the local database. */
    public void clear() {
        database.clearAllTables();
    }
}
