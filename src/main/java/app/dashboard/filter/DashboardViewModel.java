/*
 * Gathers the dashboard's session labels, user preferences, permission flags and report menu when
 * constructed, and exposes most of them as LiveData. The constructor does all the loading:
 * permissions are read once into boolean fields, labels come from SessionUtils and
 * UserPreferences, and the report menu is built around the counts map. Later data such as target
 * counts and sales achievement arrive through setters that post their values, so callers may use
 * them off the main thread. The permission queries return the cached booleans and never check
 * again.
 */
package app.dashboard.filter;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.UserPreferences;
import app.util.ReportMenuBuilder;
import app.util.PermissionChecker;
import app.util.SessionUtils;

import com.dalveno.generic.dto.DashboardSalesTargetAchievementDTO;
import com.dalveno.generic.dto.GalviNoInfoDTO;
import com.dalveno.generic.dto.UserDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Permission;

import productGroup.MenuItem2;

public class DashboardViewModel extends AndroidViewModel {
    private UserDTO user;
    private MutableLiveData<String> primaryLabel = new MutableLiveData<>();
    private MutableLiveData<String> regionFilter = new MutableLiveData<>();
    private MutableLiveData<String> companyName = new MutableLiveData<>();
    private MutableLiveData<String> regionCode = new MutableLiveData<>();
    private MutableLiveData<String> dateFormat = new MutableLiveData<>();
    private MutableLiveData<String> timeZone = new MutableLiveData<>();
    private MutableLiveData<String> teamName = new MutableLiveData<>();

    /**
     * Fed by setCollectionEnabled and read back through getSubmitAttendanceFlag.
     */
    private MutableLiveData<Boolean> collectionEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> distributorAllowed = new MutableLiveData<>();
    private MutableLiveData<Integer> salesTargetCount = new MutableLiveData<>();
    private MutableLiveData<Integer> targetCount = new MutableLiveData<>();
    /**
     * Fed by setGalviNoInfo and exposed as getMarketInfo.
     */
    private MutableLiveData<GalviNoInfoDTO> galviNoInfo = new MutableLiveData<>();
    private MutableLiveData<DashboardSalesTargetAchievementDTO> salesTargetAchievement = new MutableLiveData<>();

    private List<MenuItem2> products;
    /**
     * Handed to ReportMenuBuilder in the constructor and returned as the same instance by
     * getCountsByKey.
     */
    private Map<String, Integer> countsByKey = new HashMap<>();

    // cached permissions for this dashboard
    private boolean canSubmitAttendance;
    /**
     * Written only by loadPermissions, during construction.
     */
    private boolean canViewDistributorEngagement;
    private boolean canViewDistributor;
    private boolean canViewCollectionInfo;
    private boolean canViewSalesTargetReport;

    public DashboardViewModel(@NonNull Application application) {
        super(application);

        // Load permissions once and cache them
        loadPermissions(application.getApplicationContext());

        // These labels use setValue, which LiveData only allows on the main thread, so
        // construction must happen there.
        setPrimaryLabel(SessionUtils.getPrimaryLabel(application.getApplicationContext()));
        setRegionFilter(SessionUtils.getRegionFilter(application.getApplicationContext()));
        setCompanyName(SessionUtils.getCompanyName(application.getApplicationContext()));
        loadRegionCode();
        // Date format, time zone and team name are posted rather than set, so they appear only
        // once the main thread runs the posted update; reading them right after construction can
        // give null.
        loadDateFormat();
        loadTimeZone();
        loadTeamName();

        // The map passed here is the countsByKey field itself, still empty at this point.
        products = ReportMenuBuilder.buildReportItems(application.getApplicationContext(), countsByKey);
        user = SessionUtils.getUser(getApplication().getApplicationContext());
    }

    /**
     * Load and cache all permission flags used in this ViewModel.
     */
    private void loadPermissions(Context context) {
        // Each flag is read once here, so a permission granted or revoked later is not seen until
        // a new DashboardViewModel is created.
        canSubmitAttendance = PermissionChecker.hasPermission(context, Permission.SUBMIT_ATTENDANCE);
        PermissionChecker.hasPermission(context, Permission.VIEW_ATTENDANCE);
        PermissionChecker.hasPermission(context, Permission.CHANGE_SELF_PASSWORD);

        canViewDistributorEngagement =
                PermissionChecker.hasPermission(context, Permission.VIEW_DISTRIBUTOR_ENGAGEMENT);

        canViewDistributor =
                PermissionChecker.hasPermission(context, Permission.VIEW_DISTRIBUTOR);

        canViewCollectionInfo =
                PermissionChecker.hasPermission(
                        context, Permission.MOBILE_APP_DASHBOARD_VIEW_TOTAL_COLLECTION_INFO);

        canViewSalesTargetReport =
                PermissionChecker.hasPermission(
                        context, Permission.V_4_DASHBOARD_SALES_TARGET_ACHIEVEMENT_REPORT);
    }

    public boolean isViewDistributorAllowed() {
        return canViewDistributor;
    }

    public boolean hasSubmitAttendance() {
        return canSubmitAttendance;
    }

    public boolean isViewDistributorEngagementAllowed() {
        return canViewDistributorEngagement;
    }

    /**
     * Answers with the same attendance-submission flag as hasSubmitAttendance.
     */
    public boolean isCustomer() {
        return canSubmitAttendance;
    }

    public boolean isSalesTargetReportAllowed() {
        return canViewSalesTargetReport;
    }

    public boolean isCollectionInfoAllowed() {
        return canViewCollectionInfo;
    }

    /**
     * Re-reads the team name from the session and posts it, so it can be called from any thread to
     * refresh getTeamName.
     */
    public void loadTeamName() {
        teamName.postValue(SessionUtils.getTeamName(getApplication().getApplicationContext()));
    }

    /**
     * setValue, like setCompanyName and setPrimaryLabel, must be called on the main thread.
     */
    public void setRegionFilter(String filter) {
        regionFilter.setValue(filter);
    }

    /**
     * postValue lets this run on a background thread; if several posts arrive before the main
     * thread handles them, only the last value is delivered.
     */
    public void setSalesTargetAchievement(DashboardSalesTargetAchievementDTO salesTargetAchievement) {
        this.salesTargetAchievement.postValue(salesTargetAchievement);
    }

    public void setCompanyName(String companyName) {
        this.companyName.setValue(companyName);
    }

    public void setCollectionEnabled(Boolean enabled) {
        collectionEnabled.postValue(enabled);
    }

    /**
     * Uses setValue, unlike the other preference loaders, so it must run on the main thread.
     */
    public void loadRegionCode() {
        regionCode.setValue(UserPreferences.getRegionCode(getApplication().getApplicationContext()));
    }

    public void loadDateFormat() {
        dateFormat.postValue(UserPreferences.getDateFormat(getApplication().getApplicationContext()));
    }

    public void loadTimeZone() {
        timeZone.postValue(UserPreferences.getTimeZone(getApplication().getApplicationContext()));
    }

    public void setGalviNoInfo(GalviNoInfoDTO galviNoInfo) {
        this.galviNoInfo.postValue(galviNoInfo);
    }

    /**
     * Replaces the list built in the constructor; getProducts returns whichever reference was set
     * last.
     */
    public void setProducts(List<MenuItem2> products) {
        this.products = products;
    }

    public void setPrimaryLabel(String label) {
        primaryLabel.setValue(label);
    }

    public void setDistributorAllowed(Boolean allowed) {
        distributorAllowed.postValue(allowed);
    }

    public void setTargetCount(Integer targetCount) {
        this.targetCount.postValue(targetCount);
    }

    public void setSalesTargetCount(Integer salesTargetCount) {
        this.salesTargetCount.postValue(salesTargetCount);
    }

    public LiveData<String> getRegionFilter() {
        return regionFilter;
    }

    public LiveData<DashboardSalesTargetAchievementDTO> getSalesTargetData() {
        return salesTargetAchievement;
    }

    public LiveData<String> getTeamName() {
        return teamName;
    }

    /**
     * Reflects setCollectionEnabled, not the cached attendance permission.
     */
    public LiveData<Boolean> getSubmitAttendanceFlag() {
        return collectionEnabled;
    }

    /**
     * Returns the date format loaded from UserPreferences.
     */
    public LiveData<String> getSubmittedOnLabel() {
        return dateFormat;
    }

    public LiveData<String> getTimeZoneLabel() {
        return timeZone;
    }

    public LiveData<GalviNoInfoDTO> getMarketInfo() {
        return galviNoInfo;
    }

    public List<MenuItem2> getProducts() {
        return products;
    }

    /**
     * Returns the map itself, so changes made through it are seen by every holder of the
     * reference.
     */
    public Map<String, Integer> getCountsByKey() {
        return countsByKey;
    }

    public LiveData<String> getPrimaryLabel() {
        return primaryLabel;
    }

    /**
     * Reflects setDistributorAllowed, which is independent of the cached canViewDistributor flag.
     */
    public LiveData<Boolean> getDistributor() {
        return distributorAllowed;
    }

    public LiveData<Integer> getTargetCount() {
        return targetCount;
    }

    public LiveData<Integer> getSalesTargetCount() {
        return salesTargetCount;
    }

    public UserDTO getUser() {
        return user;
    }
}
