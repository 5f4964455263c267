package com.dalveno.generic.ui.project;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectValueDTO;
import com.dalveno.generic.dto.VisitTypeDTO;

import java.util.ArrayList;
import java.util.List;

import app.entity.DistanceInfo;
import app.entity.Project;
import app.util.PreferenceUtil;
import app.util.StringUtils;
import model.AppSetting;
import viewmodel.ProjectViewModel;

/**
 * State of SiteDetailsFragment for one site id: the synced site (read again whenever the site
 * table changes, so a refresh shows at once), the distance limits of the visit types for sites,
 * the user's last position, the smallest limit as the maximum distance, and whether the visit
 * form may be opened.
 */
public class SiteDetailsViewModel extends AndroidViewModel {
    private final LiveData<Project> project;
    private final LiveData<List<DistanceInfo>> distances;

    /** The site as last shown (the fragment hands it back from its observer). */
    private Project shownProject;
    private List<ProjectValueDTO> projectValues;
    /** 0 is "no position", as StringUtils.isMissingLocation reads it. */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private Double maxDistance = Double.MAX_VALUE;
    private boolean visitEnabled;

    public SiteDetailsViewModel(@NonNull Application application, Long siteId) {
        super(application);
        AppDatabase database = ((DalveNoApplication) application).getDatabase();
        project = ProjectViewModel.from(database).getProject(siteId);
        distances = Transformations.map(database.table("visit_type").observeAll(VisitTypeDTO.class), types -> {
            List<DistanceInfo> list = new ArrayList<>();
            for (VisitTypeDTO type : types) {
                if (StringUtils.isTrue(type.getForProject())) {
                    list.add(new DistanceInfo(type.getMaxAllowedDistance()));
                }
            }
            return list;
        });
    }

    public LiveData<Project> getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.shownProject = project;
    }

    public LiveData<List<DistanceInfo>> getDistances() {
        return distances;
    }

    /** The smallest limit of the site visit types (Double.MAX_VALUE: none) is the maximum distance. */
    public void setNearestDistance(double distance) {
        this.maxDistance = distance;
    }

    public Double getMaxDistance() {
        return maxDistance;
    }

    /** A site visit always records where it starts and ends. */
    public boolean isLocationRequired() {
        return true;
    }

    public void setVisitEnabled(boolean visitEnabled) {
        this.visitEnabled = visitEnabled;
    }

    /** The visit form may be opened (else a visit is finished as a quick visit). */
    public boolean isVisitAllowed() {
        return visitEnabled;
    }

    /** The organisation keeps visits on the device (SAVE_ENGAGEMENT) instead of sending them. */
    public boolean isOfflineMode() {
        return PreferenceUtil.getBoolean(getApplication(), AppSetting.SAVE_ENGAGEMENT, false);
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public List<ProjectValueDTO> getProjectValues() {
        return projectValues;
    }

    public void setProjectValues(List<ProjectValueDTO> projectValues) {
        this.projectValues = projectValues;
    }

    /** The state worked out for the last screen shown goes; the site and the position stay. */
    public void clearState() {
        visitEnabled = false;
        maxDistance = Double.MAX_VALUE;
        projectValues = null;
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;
        private final Long siteId;

        public Factory(Application application, Long siteId) {
            this.application = application;
            this.siteId = siteId;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new SiteDetailsViewModel(application, siteId);
        }
    }
}
