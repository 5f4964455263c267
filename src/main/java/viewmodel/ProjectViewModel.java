package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectDTO;

import java.util.List;

import app.entity.Project;
import app.mapper.ProjectMapper;
import dbmanager.SiteStore;

/**
 * The synced sites of the local database (SiteStore) as the screens show them, read again
 * whenever the sites change.
 */
public class ProjectViewModel {
    private final SiteStore store;

    private ProjectViewModel(AppDatabase database) {
        this.store = SiteStore.getInstance(database);
    }

    public static ProjectViewModel from(AppDatabase database) {
        return new ProjectViewModel(database);
    }

    public LiveData<List<Project>> getProjects() {
        return Transformations.map(store.observeAll(ProjectDTO.class), ProjectMapper::fromDtos);
    }

    /** The site with this id, or null while it is not synced. */
    public LiveData<Project> getProject(Long id) {
        return Transformations.map(store.observeAll(ProjectDTO.class), list -> {
            for (ProjectDTO dto : list) {
                if (dto.getId() != null && dto.getId().equals(id)) return ProjectMapper.fromDto(dto);
            }
            return null;
        });
    }
}
