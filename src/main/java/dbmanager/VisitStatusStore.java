package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The visit_status table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class VisitStatusStore extends JsonStore {

    private VisitStatusStore(AppDatabase database) {
        super(database, "visit_status");
    }

    public static VisitStatusStore getInstance(AppDatabase database) {
        return new VisitStatusStore(database);
    }
}
