package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The project_status table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class ProjectStatusStore extends JsonStore {

    private ProjectStatusStore(AppDatabase database) {
        super(database, "project_status");
    }

    public static ProjectStatusStore getInstance(AppDatabase database) {
        return new ProjectStatusStore(database);
    }
}
