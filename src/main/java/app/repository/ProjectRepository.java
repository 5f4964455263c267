package app.repository;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectDTO;

import java.util.Collections;

import dbmanager.SiteStore;

/** The kept sites (the "site" table the sync fills): a site's fetched details replace its row. */
public class ProjectRepository {
    private final SiteStore store;

    private ProjectRepository(AppDatabase database) {
        this.store = SiteStore.getInstance(database);
    }

    public static ProjectRepository getInstance(AppDatabase database) {
        return new ProjectRepository(database);
    }

    public void save(ProjectDTO site) {
        store.saveAll(Collections.singletonList(site));
    }
}
