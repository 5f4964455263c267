package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The project_consultant table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class ProjectConsultantStore extends JsonStore {

    private ProjectConsultantStore(AppDatabase database) {
        super(database, "project_consultant");
    }

    public static ProjectConsultantStore getInstance(AppDatabase database) {
        return new ProjectConsultantStore(database);
    }
}
