/*
 * Drives the sales dashboard screen. It inflates a data-bound layout, wires the drawer and card
 * click handlers, and on activity creation runs a fixed sequence of checks (app update,
 * attendance, notices, developer mode) before firing background requests. Every request is built
 * with this fragment as its ResultListener, so all replies return through onResult, which routes
 * them by tag and writes counts and DTOs into DashboardViewModel. LiveData observers then rebuild
 * the two-column report menu, reload the profile image, and refetch filtered data when the
 * activity-scoped FilterSharedViewModel marks a filter as applied. The finish flag read in
 * onAttach short-circuits onCreateView, onActivityCreated and onResume, so none of this setup runs
 * when the host is about to close.
 */
package com.dalveno.generic.ui.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SalesBindingBase;
import dao.CustomerApi;
import app.dao.CustomerRepository;
import app.dao.DistributorDao;
import app.dao.EngagementDao;
import app.dashboard.filter.CollectionFilterDialog;
import app.dashboard.filter.DashboardViewModel;
import app.dashboard.filter.FilterSharedViewModel;
import app.dashboard.filter.SalesTeamFilterDialog;
import app.model.ProductMarketSelection;
import common.LocationPrefs;
import common.NavigationListener;
import app.util.NoticePrefs;
import app.util.PathUtils;
import app.util.PermissionChecker;
import app.util.ReportMenuBuilder;
import app.util.SessionUtils;
import app.util.UserPreferences;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.dto.DashboardSalesTargetAchievementDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.GalviNoInfoDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TrackingLocationDTO;
import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.generic.ui.distributor.NewDistributorListActivity;
import com.dalveno.generic.ui.notice.NoticeListActivity;
import com.dalveno.generic.ui.settings.SettingsActivity;
import com.dalveno.padma.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import distributor3.DistributorList;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;

import devicetoken.DeviceTokenSender;

import attendance.BaseActivity;

import listener.RefreshListener;

import engagement.DistributorSelectionDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import util.CircleTransform;
import app.util.DateUtils;
import util.DeveloperModeChecker;
import app.util.PrefsUtils;
import app.util.StringUtils;
import app.util.TextFormatter;

import model.ApprovalStatus;
import model.DashboardMenu;
import model.Permission;
import model.TrackingEvent;
import model.VisitFor;

import tracking.TrackingUploader;

import app.galvino.GalviNoTotalLoader;

import notice.NoticeRequest;

import salestarget.SalesTargetFetcher;

/**
 * Implements ResultListener so it can be passed as the callback to each loader and request class.
 * The tag each sender sets decides which branch of onResult handles its reply.
 */
public class DashboardFragment extends Fragment implements ResultListener {

    /**
     * Host activity captured in onAttach. It is used for every preference, dialog and request, and
     * is cast to Activity when locating the navigation host view.
     */
    private Context context;
    /**
     * Host cast used only to stop the tracking service once the device token reply arrives at
     * logout; it is null-checked before use.
     */
    private RefreshListener refreshListener;
    private DashboardViewModel dashboardViewModel;
    private FilterSharedViewModel homeViewModel;
    private SalesBindingBase binding;
    /**
     * Starts false and is set true at the end of onActivityCreated or when Install is pressed.
     * While it is true, refreshDashboard skips the update check and fetchInitialData sends
     * nothing, so a later onActivityCreated on the same instance repeats neither.
     */
    private boolean updateDismissed = false;
    /**
     * Guards showNewNoticeDialog so the new-notice prompt appears at most once between the resets
     * done in onActivityCreated.
     */
    private boolean noticeShown = false;
    /**
     * Latest visit reminder, kept so onStop and onDestroy can dismiss it.
     */
    private Snackbar snackbar;
    private NavigationListener navigationListener;
    /**
     * Copied from the static HomeActivity flag at attach time. When true, the fragment builds no
     * view and closes the host instead.
     */
    private boolean shouldFinish = false;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Reading the static flag and then clearing it means only the first fragment attached
        // after a finish request consumes it.
        this.shouldFinish = HomeActivity.finishRequested;
        HomeActivity.finishRequested = false;
        try {
            // If the host does not implement one of these interfaces, the ClassCastException is
            // only logged and the field stays null; when the first cast fails, the second
            // assignment is never reached.
            refreshListener = (RefreshListener) context;
            navigationListener = (NavigationListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Returning null leaves binding unset; onActivityCreated checks the same flag and returns
        // before it would touch binding.
        if (shouldFinish) {
            return null;
        }
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_dashboard,
                container,
                false
        );
        // Lets LiveData bound in the layout update with this fragment's lifecycle.
        binding.setLifecycleOwner(this);

        setHasOptionsMenu(true);
        return binding.getRoot();
    } // onCreateView

    /**
     * Shows an indefinite snackbar while a pending engagement is stored under PREF_ENGAGEMENT; its
     * action opens the details of the entity the engagement refers to.
     */
    private void showVisitReminderSnackbar() {
        List<String> list = getEngagementList();
        if (!StringUtils.isNotEmpty(list)) {
            return;
        }
        snackbar = Snackbar
                .make(
                        binding.snackbarAnchor,
                        getResources().getText(R.string.snackbar_visit_remaining),
                        Snackbar.LENGTH_INDEFINITE
                )
                .setAction("VIEW", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-reads the preference at click time, so the action follows the
                        // currently stored engagement rather than the one present when the
                        // snackbar appeared. The value needs at least two comma-separated parts
                        // with a numeric second part: a stored '<name>,42' gives visitFor '<name>'
                        // and id 42, while fewer parts or a non-numeric id make get or
                        // Long.valueOf throw.
                        List<String> engagementList = getEngagementList();
                        String visitFor = engagementList.get(0);
                        Long id = Long.valueOf(engagementList.get(1));
                        if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_CUSTOMER.getName())) {
                            CustomerRepository customerRepository = new CustomerRepository(
                                    getContext()
                            );
                            ApproveDTO customerDTO = customerRepository.getById(id);
                            // With no local customer row for the id, nothing opens and the click
                            // simply ends.
                            if (customerDTO == null) {
                                return;
                            }
                            Intent intent = new Intent(
                                    getContext(),
                                    CustomerDetailsActivity.class
                            );
                            intent.putExtra(
                                    "CUSTOMER_DETAILS_KEY",
                                    customerDTO
                            );
                            startActivity(intent);
                        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
                            DistributorDao distributorRepository = new DistributorDao(getContext());
                            ApproveDTO distributorDTO = distributorRepository.getById(id);
                            if (distributorDTO == null) {
                                return;
                            }
                            Intent intent = new Intent(
                                    getContext(),
                                    DistributorDetailsActivity.class
                            );
                            intent.putExtra(
                                    "DISTRIBUTOR_DETAILS_KEY",
                                    distributorDTO
                            );
                            startActivity(intent);
                        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_PROJECT.getName())) {
                            // Project visits go through the navigation graph, passing the id as
                            // the site_id argument, instead of starting an activity.
                            Bundle bundle = new Bundle();
                            bundle.putLong("site_id", id);

                            Navigation.findNavController(
                                    ((Activity) context).findViewById(R.id.my_nav_host_fragment)
                            )
                                    .navigate(R.id.dest_site_details, bundle);
                        }
                    }
                });
        snackbar.show();
    }

    /**
     * Rebinds the header and label texts, rebuilds the menu grid, and reruns the notice,
     * attendance and update checks. It is called from onActivityCreated; the update check is
     * skipped once updateDismissed is true.
     */
    private void refreshDashboard() {
        bindMarketHeader();
        bindMarketLabels();
        setupRecyclerView();
        // check for Notice
        showNewNoticeDialog();
        // refresh
        refreshAttendanceState();
        checkAttendanceSubmit();
        if (!updateDismissed) {
            checkAppUpdate();
        }
        // set navigation
        binding.navBinding.nameText.setText(dashboardViewModel.getPrimaryLabel().getValue());
        // The drawer name and code read the current LiveData values once and are not observed, so
        // later changes appear only on the next refresh.
        binding.navBinding.codeText.setText(TextFormatter.format(
                context,
                R.string.common_code_tv,
                dashboardViewModel.getRegionFilter().getValue()
        ));
        binding.visitCountLabel.setTextColor(getResources().getColor(R.color.colorTextWhite));
        binding.addAttendanceButton.setTextColor(getResources().getColor(R.color.colorTextWhite));
    }

    /**
     * Compares the organization's published app version with the fixed reference string and shows
     * a non-cancelable update dialog when compareVersions returns 1. Nothing happens without an
     * organization, a version and a download URL.
     */
    private void checkAppUpdate() {
        OrganizationDTO organizationDTO = SessionUtils.getOrganization(context);
        if (organizationDTO != null) {
            String versionName = organizationDTO.getAndroidAppVersion();
            // A missing minimum version falls back to the same reference string the comparisons
            // use.
            String minimumVersionName = organizationDTO.getMinimumAndroidAppVersion() == null ?
                    "2.22.1" : organizationDTO.getMinimumAndroidAppVersion();
            String url = organizationDTO.getAndroidAppUrl();
            if (!StringUtils.isEmpty(versionName) && !StringUtils.isEmpty(url)) {
                // check versionName
                if (StringUtils.compareVersions(versionName, "2.22.1") == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context
                    );
                    AlertDialog alertDialog = builder
                            .setView(R.layout.app_update_alert_dialog)
                            .setCancelable(false)
                            .create();
                    // The dialog must be shown before findViewById, because the custom layout's
                    // views exist only after show; each lookup is still null-checked below.
                    alertDialog.show();
                    // Initialize/Instantiate the views of custom layout
                    Button buttonInstall = alertDialog.findViewById(R.id
                            .btn_install);
                    Button buttonCancel = alertDialog.findViewById(
                            R.id.btn_cancel
                    );
                    TextView message = alertDialog.findViewById(R.id.tv_body);
                    // check if forcedVersionName
                    boolean forceUpdate = (StringUtils.compareVersions(
                            minimumVersionName,
                            "2.22.1"
                    ) == 1);
                    if (forceUpdate) {
                        // disable cancel
                        if (message != null) {
                            message.setText(getResources().getString(R.string.app_update_message_force));
                        }
                        if (buttonCancel != null) {
                            buttonCancel.setVisibility(View.GONE);
                        }
                    } else {
                        if (message != null) {
                            message.setText(getResources().getString(R.string.app_update_message_normal));
                        }
                    }
                    // Set the click listener of buttons
                    if (buttonCancel != null) {
                        buttonCancel.setOnClickListener((v) -> {
                            alertDialog.dismiss();
                        });
                    }
                    if (buttonInstall != null) {
                        buttonInstall.setOnClickListener((v) -> {
                            // Marks the prompt as handled for this instance and tells the host,
                            // through the navigation listener, that installation was chosen.
                            updateDismissed = true;
                            alertDialog.dismiss();
                            navigationListener.setUpdateInstalled(true);
                        });
                    }
                }
            }
        }
    }

    /**
     * When developer options are on, shows a non-cancelable warning whose only button finishes the
     * host activity through exitApp.
     */
    private void warnIfDeveloperMode() {
        boolean developerModeOn = DeveloperModeChecker.isEnabled(this.context);
        if (developerModeOn) {
            showConfirmDialog(R.string.developer_mode_on_alert_dialog, (dialogInterface, i) ->
            {
                exitApp(dialogInterface, i);
            });
        }
    }

    /**
     * Requests the activity summary for the logged-in user, from the start to the end of the
     * current day, only if the view model reports attendance as submitted. The reply is handled in
     * onResult under BaseActivity.requestCode.
     */
    private void fetchVisitSummary() {
        if (dashboardViewModel.hasSubmitAttendance()) {
            BaseActivity request = new BaseActivity(
                    context,
                    this
            );
            SearchCriteriaDTO criteriaDTO = new SearchCriteriaDTO();
            criteriaDTO.setUserId(SessionUtils.getUserId(context));
            Calendar calendar = Calendar.getInstance();
            criteriaDTO.setFromDateTime(DateUtils.getStartOfDay(calendar));
            criteriaDTO.setToDateTime(DateUtils.getEndOfDay(calendar));
            request.fetch(criteriaDTO);
        }
    }

    /**
     * Clears the local engagement table once and records completion through PathUtils. The done
     * flag is written only after clearAll returns, so a failure leaves it unset and the clear is
     * retried on the next run.
     */
    private void runOneTimeSync() {
        // check if sync is already done
        if (!PathUtils.isSyncDone(context)) {
            // clear engagements in the engagement table
            try {
                new EngagementDao(context).clearAll();
                // save sync as true
                PathUtils.setSyncDone(context, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads collection totals when the user may see them. With applied filter criteria, the
     * selection carries the chosen market and today's date; otherwise null is passed to the
     * loader. The reply is handled under GalviNoTotalLoader.requestTag.
     */
    private void fetchGalviNo() {
        if (dashboardViewModel.isCollectionInfoAllowed()) {
            ProductMarketSelection selection = null;
            if (homeViewModel.getCriteria() != null) {
                selection = new ProductMarketSelection();
                selection.setMarket(homeViewModel.getCriteria().getMarket());
                selection.setDate(Calendar.getInstance());
            }
            GalviNoTotalLoader salesTargetFetcher = new GalviNoTotalLoader(
                    context,
                    this
            );
            salesTargetFetcher.loadTotal(selection);
        }
    }

    /**
     * Sends the given token with this fragment as the callback; the DeviceTokenSender branch of
     * onResult then stops the tracking service.
     */
    private void sendDeviceToken(String token) {
        DeviceTokenSender deviceTokenSender = new DeviceTokenSender(
                context,
                this
        );
        deviceTokenSender.setToken(token);
        deviceTokenSender.send();
    }

    /**
     * Uploads stored tracking points when the user holds ADD_LOCATION and at least one of latitude
     * or longitude is stored. The reply triggers CustomerApi.sync in onResult.
     */
    private void uploadTrackingLocations() {
        boolean allowed = PermissionChecker.hasPermission(
                context,
                Permission.ADD_LOCATION
        );
        if (!allowed) {
            return;
        }
        String latitude = LocationPrefs.getLatitude(context);
        String longitude = LocationPrefs.getLongitude(context);
        boolean hasLocation = !(StringUtils.isEmpty(latitude) && StringUtils.isEmpty(longitude));
        if (!hasLocation) {
            return;
        }
        TrackingLocationListDTO trackingLocationListDTO = new TrackingLocationListDTO();
        List<TrackingLocationDTO> list = new CustomerApi(context).getTrackingLocations();
        if (list != null) {
            for (TrackingLocationDTO trackingLocationDTO : list) {
                if (trackingLocationDTO == null) {
                    continue;
                }
                // set tracking location event
                trackingLocationDTO.setEvent(TrackingEvent.USER_TRACKING.name());
                // Each location time is held as a numeric string and rewritten in 'yyyy-MM-dd
                // HH:mm:ss' form. A value that does not parse as a long keeps its original text,
                // and the point is still uploaded.
                try {
                    trackingLocationDTO.setLocationTime(DateUtils.formatDate(
                            "yyyy-MM-dd HH:mm:ss",
                            Long.parseLong(trackingLocationDTO.getLocationTime())
                    ));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Nothing is sent for a null or empty list.
        if (StringUtils.isNotEmpty(list)) {
            trackingLocationListDTO.setTrackingLocationList(list);
            TrackingUploader uploader = new TrackingUploader(
                    context,
                    this
            );
            uploader.upload(trackingLocationListDTO);
        }
    }

    /**
     * Runs dashboard setup in a fixed order. View models and click listeners come first, then
     * observers, so the replies to requests fired afterwards already have observers to update the
     * menu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes the host when attach consumed a finish request. Binding is null in this case, so
        // the early return must come before any use of it.
        if (shouldFinish) {
            requireActivity().finish();
            return;
        }
        // The dashboard model is scoped to this fragment. The filter model is scoped to the
        // activity, so its criteria and applied flag are shared with anything else that requests
        // it from the same activity.
        dashboardViewModel = new ViewModelProvider(this)
                .get(DashboardViewModel.class);
        homeViewModel = new ViewModelProvider(requireActivity())
                .get(FilterSharedViewModel.class);
        binding.setViewModel(dashboardViewModel);
        dashboardViewModel.loadTeamName();
        // init click listeners
        binding.navBinding.profileImage.setOnClickListener(this::onProfileImageClick);
        binding.navBinding.nameText.setOnClickListener(this::onProfileNameClick);
        binding.navBinding.profileInfo.setOnClickListener(this::onProfileInfoClick);
        binding.addAttendanceButton.setOnClickListener(this::onAddAttendanceClick);
        binding.addAttendanceIcon.setOnClickListener(this::onAddAttendanceIconClick);
        binding.addAttendanceCard.setOnClickListener(this::onAddAttendanceCardClick);
        binding.navBinding.notificationIcon.setOnClickListener(this::onNotificationClick);
        binding.newDistributorButton.setOnClickListener(this::onNewDistributorClick);
        binding.distributorFilterIcon.setOnClickListener(this::onDistributorFilterIconClick);
        binding.visitFilterIcon.setOnClickListener(this::onVisitFilterIconClick);
        binding.filterIcon.setOnClickListener(this::onFilterIconClick);
        binding.filterButton.setOnClickListener(this::onFilterButtonClick);
        binding.visitFilterButton.setOnClickListener(this::onVisitFilterButtonClick);
        setupMenuListeners();
        // observe view model
        observeViewModel();
        resetMarketSelection();
        // Reset so that a newly created view can show the new-notice prompt again.
        noticeShown = false;
        // refresh
        refreshDashboard();
        // send request
        fetchInitialData();
        updateNoticeBadge();
        showVisitReminderSnackbar();
        warnIfDeveloperMode();
        uploadTrackingLocations();
        runOneTimeSync();
        // set update dismissed
        updateDismissed = true;
    } // onActivityCreated

    private void resetMarketSelection() {
        if (!updateDismissed) {
            ProductMarketSelection productMarketSelection = new ProductMarketSelection();
            productMarketSelection.setMarket(null);
        }
    }

    /**
     * Each observer is bound to the view lifecycle owner, so it stops when the view is destroyed
     * and is registered again on the next onActivityCreated.
     */
    private void observeViewModel() {
        observeProfileImage(dashboardViewModel.getTeamName());
        observeVisitBadge(dashboardViewModel.getTargetCount());
        observeCustomerBadge(dashboardViewModel.getSalesTargetCount());
        // observe filter
        observeRefreshFlag(homeViewModel.getApplied());
    }

    /**
     * Fires the profile, visit, pending-customer, collection and sales-target requests only on the
     * first onActivityCreated of this instance, because updateDismissed is set true at the end of
     * that call.
     */
    private void fetchInitialData() {
        if (!updateDismissed) {
            fetchProfileData();
            refreshVisitsAndCustomers();
            fetchGalviNo();
            fetchSalesTargetAchievement();
        }
    }

// ===== Observers =====

    private void observeRefreshFlag(LiveData<Boolean> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onRefreshTriggered);
    }

    private void observeProfileImage(LiveData<String> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::loadProfileImage);
    }

    private void observeVisitBadge(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onVisitCountChanged);
    }

    private void observeCustomerBadge(LiveData<Integer> liveData) {
        liveData.observe(getViewLifecycleOwner(), this::onCustomerCountChanged);
    }

// ===== Click handlers =====

    private void onProfileImageClick(View v) {
        navigateToProfile();
    }

    private void onProfileNameClick(View v) {
        navigateToProfile();
    }

    private void onProfileInfoClick(View v) {
        navigateToProfile();
    }

    private void onAddAttendanceClick(View v) {
        navigateToAddAttendance();
    }

    private void onAddAttendanceIconClick(View v) {
        navigateToAddAttendance();
    }

    private void onAddAttendanceCardClick(View v) {
        navigateToAddAttendance();
    }

    private void onNotificationClick(View v) {
        navigateToNotifications();
    }

    private void onNewDistributorClick(View v) {
        openNewDistributorList();
    }

    private void onDistributorFilterIconClick(View v) {
        showDistributorFilter();
    }

    private void onVisitFilterIconClick(View v) {
        showVisitFilter();
    }

    private void onFilterIconClick(View v) {
        showDistributorFilter();
    }

    private void onFilterButtonClick(View v) {
        showDistributorFilter();
    }

    private void onVisitFilterButtonClick(View v) {
        showVisitFilter();
    }

// ===== Dialog handlers =====

    private void onAttendanceDialogOk(DialogInterface dialog, int which) {
        navigateToAddAttendance();
    }

    private void onNoticeDialogOk(DialogInterface dialog, int which) {
        openNotices();
    }

// ===== Data callbacks =====

    private void onRefreshTriggered(Boolean refresh) {
        // Fires when the activity-scoped filter marks its criteria as applied. It rebinds both
        // market views, refetches collection and sales-target data, then writes false back so the
        // same applied value is not acted on again.
        if (refresh) {
            bindMarketHeader();
            bindMarketLabels();
            fetchGalviNo();
            fetchSalesTargetAchievement();
            homeViewModel.setApplied(false);
        }
    }

    /**
     * The count argument is not used. The menu items are rebuilt from the view model's count map,
     * which onResult updates before calling the count setters, so the rebuilt items already
     * include the new number.
     */
    private void onVisitCountChanged(Integer count) {
        dashboardViewModel.setProducts(
                ReportMenuBuilder.buildReportItems(
                        context,
                        dashboardViewModel.getCountsByKey()
                )
        );
        setupRecyclerView();
    }

    /**
     * Same rebuild as for the visit count, so a change to either count refreshes the whole grid.
     */
    private void onCustomerCountChanged(Integer count) {
        dashboardViewModel.setProducts(
                ReportMenuBuilder.buildReportItems(
                        context,
                        dashboardViewModel.getCountsByKey()
                )
        );
        setupRecyclerView();
    }

    // ================================================================
    // ===== NAVIGATION HELPERS =====

    private void setupMenuListeners() {
        // about
        binding.navBinding.getNavigationView().getMenu().findItem(R.id.about)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        openSettings();
                        // Returning false leaves the item unconsumed, so the menu's normal item
                        // handling still runs after this listener.
                        return false;
                    }
                });
        // logout
        binding.navBinding.getNavigationView().getMenu().findItem(R.id.logout)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Logout runs only from the dialog's positive button. The negative
                        // listener is null, so declining just closes the dialog.
                        DialogInterface.OnClickListener dialogListener = (dialog, which) -> onConfirm(dialog, which);
                        TextFormatter.showAlertDialog(
                                context,
                                R.string.dialog_title_warning,
                                R.string.dashboard_logout_message,
                                dialogListener,
                                null
                        );
                        return false;
                    }

                    private void onConfirm(DialogInterface dialog, int i) {
                        performLogout();
                    }
                });
        // profile info
        binding.navBinding.getNavigationView().getMenu().findItem(R.id.profile_info)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        navigateToProfile();
                        return false;
                    }
                });
    }

    private void navigateToAddAttendance() {
        Navigation.findNavController(
                ((Activity) context).findViewById(R.id.my_nav_host_fragment)
        )
                .navigate(R.id.dest_attendance_add);
    }

    /**
     * Opens the notice list after setting the notice-read preference to false. The notice reply in
     * onResult sets the same preference to true when the server answers true.
     */
    private void openNotices() {
        NoticePrefs.setNoticeRead(context, false);
        startActivity(new Intent(context, NoticeListActivity.class));
    }

    /**
     * Navigates first and then updates the notification-read preference, so the badge check right
     * after sees the new value.
     */
    private void navigateToNotifications() {
        Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
                .navigate(R.id.dest_notification);
        NoticePrefs.setNotificationRead(context, false);
        updateNoticeBadge();
    }

    private void navigateToProfile() {
        Navigation.findNavController(
                ((Activity) context).findViewById(R.id.my_nav_host_fragment)
        )
                .navigate(R.id.dest_profile_info);
    }

    private void openSettings() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    private void performLogout() {
        // unsubscribe push notification
        unregisterPushAndLogout();
    }

    /**
     * Turns off automatic token creation and asks for the current token; only if that task
     * succeeds is the token sent through DeviceTokenSender. deleteToken is issued right after the
     * asynchronous request, not inside its callback. The last logout step, stopping the tracking
     * service, happens when the token reply reaches onResult.
     */
    private void unregisterPushAndLogout() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                final String token = task.getResult();
                sendDeviceToken(token);
            }
        });
        FirebaseMessaging.getInstance().deleteToken();
    }

    /**
     * Does nothing when the host did not implement RefreshListener.
     */
    private void stopTrackingService() {
        if (refreshListener != null) {
            refreshListener.stopService();
        }
    }

    /**
     * With the attendance alert enabled and SUBMIT_ATTENDANCE granted, enables collection
     * according to the stored submitted flag. If attendance is not yet submitted, it offers to
     * open the attendance form now or later. With the alert disabled, it fetches the visit summary
     * instead; a missing permission ends the check without doing either.
     */
    private void checkAttendanceSubmit() {
        boolean attendanceAlert = StringUtils.isTrue(UserPreferences.isAttendanceEnabled(context));
        if (attendanceAlert) {
            boolean granted = PermissionChecker.hasPermission(
                    context,
                    Permission.SUBMIT_ATTENDANCE
            );
            if (!granted) {
                return;
            }
            boolean attendanceSubmitted = UserPreferences.isAttendanceSubmitted(context);
            dashboardViewModel.setCollectionEnabled(attendanceSubmitted);
            if (!attendanceSubmitted) {
                DialogInterface.OnClickListener listener = (dialog, which) -> onAttendanceDialogOk(dialog, which);
                // attendance submit needed
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_title_message)
                        .setMessage(R.string.attendance_submit_request)
                        .setCancelable(true)
                        .setPositiveButton(R.string.action_dialog_ok, listener)
                        .setNegativeButton(R.string.action_dialog_later, null)
                        .create()
                        .show();
            }
        } else {
            fetchVisitSummary();
        }
    }

    /**
     * Fills the header from the pending filter criteria: the market name, its SolnoTo name as the
     * label, and the product name, which defaults to 'All'. Without pending criteria it falls back
     * to the user's market list: more than one market shows 'All', a single market shows its name,
     * and the label always comes from the first market.
     */
    private void bindMarketHeader() {
        String marketName = null;
        String label = null;
        String salesName="All";
        if (homeViewModel.getPendingCriteria() != null) {
            MarketDTO market = homeViewModel.getPendingCriteria().getMarket();
            ProductDTO Sales=homeViewModel.getPendingCriteria().getProduct();
            if (market != null) {
                marketName = market.getMarketName();
                label=market.getSolnoTo() != null ? market.getSolnoTo().getSolnoToName() : null;
            }
            if(Sales!=null){
                salesName=Sales.getName();
            }
        } else if (dashboardViewModel.getUser() != null && StringUtils.isNotEmpty(
                dashboardViewModel.getUser().getMarketList()
        )) {
            List<MarketDTO> list = dashboardViewModel.getUser().getMarketList();
            if (list != null) {
                if (list.size() > 1) {
                    marketName = "All";
                } else {
                    marketName = list.get(0).getMarketName();
                }
                label=list.get(0).getSolnoTo() != null ? list.get(0).getSolnoTo().getSolnoToName() : null;
            }
        }
        // A label gets a trailing colon, so 'Zone' becomes 'Zone:'. Blank values leave the
        // previous text in the view untouched.
        if (StringUtils.isNotBlank(label)) {
            label += ":";
            binding.marketHeaderLabel.setText(label);
        }
        if (StringUtils.isNotBlank(marketName)) {
            binding.marketHeaderValue.setText(marketName);
        }
        binding.productValue.setText(salesName);
    }

    /**
     * Same resolution as bindMarketHeader, but it reads the applied criteria from getCriteria,
     * fills the second pair of views, and sets no product value.
     */
    private void bindMarketLabels() {
        ProductMarketSelection selection = homeViewModel.getCriteria();
        String marketName = null;
        String label = null;
        if (selection != null) {
            MarketDTO market = homeViewModel.getCriteria().getMarket();
            if (market != null) {
                marketName = market.getMarketName();
                label=market.getSolnoTo() != null ? market.getSolnoTo().getSolnoToName() : null;

            }
        } else if (dashboardViewModel.getUser() != null && StringUtils.isNotEmpty(
                dashboardViewModel.getUser().getMarketList()
        )) {
            List<MarketDTO> list = dashboardViewModel.getUser().getMarketList();
            if (list != null) {
                if (list.size() > 1) {
                    marketName = "All";
                } else {
                    marketName = list.get(0).getMarketName();
                }
                label=list.get(0).getSolnoTo() != null ? list.get(0).getSolnoTo().getSolnoToName() : null;

            }
        }
        if (StringUtils.isNotBlank(label)) {
            label += ":";
            binding.marketLabel.setText(label);
        }
        if (StringUtils.isNotBlank(marketName)) {
            binding.marketValue.setText(marketName);
        }
    }

    /**
     * The observed value is converted with StringUtils.toImageUrl and loaded by Picasso into the
     * round drawer image. One placeholder serves for both loading and error, chosen by API level:
     * ic_profile above 19, ic_user otherwise.
     */
    private void loadProfileImage(String imageUrl) {
        Drawable placeholder;
        if (Build.VERSION.SDK_INT > 19) {
            placeholder = getResources().getDrawable(R.drawable.ic_profile);
        } else {
            placeholder = getResources().getDrawable(R.drawable.ic_user);
        }
        Picasso
                .get()
                .load(StringUtils.toImageUrl(imageUrl))
                .placeholder(placeholder)
                .error(placeholder)
                .transform(new CircleTransform())
                .into(binding.navBinding.profileImage);
    }

    /**
     * Sends the notice request; its reply sets the notice-read flag and shows the new-notice
     * dialog.
     */
    private void fetchProfileData() {
        NoticeRequest noticeRequest = new NoticeRequest(context, this);
        noticeRequest.fetch();
    }

    /**
     * Counts distributors whose approval value is still null; entries with any non-null approval
     * are not counted. Entries with approvals true, null and false give 1, and a null list gives
     * 0.
     */
    private int countPendingDistributors(List<DistributorDTO> dto) {
        int count = 0;
        if (dto != null) {
            for (DistributorDTO distributorDTO : dto) {
                if (distributorDTO.getIsApproved() == null) {
                    count++;
                }
            }
        }
        return count;
    }

    private void fetchPendingCustomers() {
        if (dashboardViewModel.isViewDistributorAllowed()) {
            // Loads distributors only when the user may view them. The reply is upserted locally
            // and counted in onResult.
            DistributorList customerList = new DistributorList(context, this);
            customerList.load();
        }
    }

    /**
     * Splits the stored engagement on commas and returns null when the preference is absent;
     * callers test the result with StringUtils.isNotEmpty.
     */
    private List<String> getEngagementList() {
        String engagement = PrefsUtils.getString(context, "PREF_ENGAGEMENT", null);
        List<String> list = null;
        if (engagement != null) {
            list = Arrays.asList(engagement.split(","));
        }
        return list;
    }

    /**
     * Unlike fetchGalviNo, uses the pending criteria and also passes the product; with no pending
     * criteria a null selection is sent. The reply sets the sales target achievement in onResult.
     */
    private void fetchSalesTargetAchievement() {
        if (dashboardViewModel.isSalesTargetReportAllowed()) {
            ProductMarketSelection selection = null;
            if (homeViewModel.getPendingCriteria() != null) {
                selection = new ProductMarketSelection();
                selection.setMarket(homeViewModel.getPendingCriteria().getMarket());
                selection.setProduct(homeViewModel.getPendingCriteria().getProduct());
                selection.setDate(Calendar.getInstance());
            }
            SalesTargetFetcher salesTargetFetcher = new SalesTargetFetcher(context, this);
            salesTargetFetcher.fetch(selection);
        }
    }

    /**
     * Requests today's engagements for all approval states, using the current instant for both
     * ends of the range. onResult stores the list size as the TOTAL_VISIT count.
     */
    private void fetchVisits() {
        if (dashboardViewModel.isViewDistributorEngagementAllowed()) {
            DistributorSelectionDialog distributorSelectionDialog = new DistributorSelectionDialog(
                    context, this
            );
            distributorSelectionDialog.setApproveFilter(ApprovalStatus.ALL.name());
            distributorSelectionDialog.setFromDate(Calendar.getInstance());
            distributorSelectionDialog.setToDate(Calendar.getInstance());
            distributorSelectionDialog.fetchList();
        }
    }

    private void openNewDistributorList() {
        Intent intent = new Intent(context, NewDistributorListActivity.class);
        startActivity(intent);
    }

    private void refreshVisitsAndCustomers() {
        fetchVisits();
        fetchPendingCustomers();
    }

    /**
     * Builds a fresh two-column grid manager and adapter on each call, reading the current product
     * list from the view model. It runs after every count change and each refresh.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = binding.menuRecycler;
        LinearLayoutManager layoutManager = new GridLayoutManager(
                context,
                2
        );
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new DashboardMenuAdapter(context, dashboardViewModel.getProducts()));
    }

    /**
     * Both filter dialogs are shown on the child fragment manager under the same tag.
     */
    private void showDistributorFilter() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        SalesTeamFilterDialog fragment = SalesTeamFilterDialog.newInstance();
        fragment.show(ft, "filter");
    }

    private void showVisitFilter() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        CollectionFilterDialog fragment = CollectionFilterDialog.newInstance();
        fragment.show(ft, "filter");
    }

    /**
     * Shows the new-notice prompt only when preferences report a new notice and it has not been
     * shown since the last reset; OK opens the notice list.
     */
    private void showNewNoticeDialog() {
        boolean hasNotice = NoticePrefs.hasNewNotice(context);
        if (hasNotice && !noticeShown) {
            DialogInterface.OnClickListener listener = (dialog, which) -> onNoticeDialogOk(dialog, which);
            TextFormatter.showAlertDialog(
                    context,
                    R.string.dialog_title_message,
                    R.string.new_notice_available,
                    listener,
                    null
            );
            noticeShown = true;
        }
    }

    /**
     * Dialog callback adapter; both arguments are ignored and the host activity finishes.
     */
    private void exitApp(DialogInterface dialogInterface, int i) {
        finishActivity();
    }

    private void finishActivity() {
        requireActivity().finish();
    }

    /**
     * Without SUBMIT_ATTENDANCE nothing is loaded. Otherwise it loads the region code, date format
     * and time zone, and copies collection and distributor access from stored preferences. It runs
     * on each resume as well as during refresh.
     */
    private void refreshAttendanceState() {
        boolean granted = PermissionChecker.hasPermission(
                context,
                Permission.SUBMIT_ATTENDANCE
        );
        if (!granted) {
            return;
        }
        dashboardViewModel.loadRegionCode();
        dashboardViewModel.loadDateFormat();
        dashboardViewModel.loadTimeZone();
        dashboardViewModel.setCollectionEnabled(UserPreferences.isAttendanceSubmitted(context));
        dashboardViewModel.setDistributorAllowed(UserPreferences.isDistributorAllowed(context));
    }

    /**
     * The badge follows the unread-notifications preference at the moment of the call; it is not
     * observed, so it changes only when this method runs.
     */
    private void updateNoticeBadge() {
        boolean hasNewNotice = NoticePrefs.hasUnreadNotifications(context);
        if (hasNewNotice) {
            binding.navBinding.noticeBadge.setVisibility(View.VISIBLE);
        } else {
            binding.navBinding.noticeBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Non-cancelable warning with a single OK button, so the listener passed in is the only way to
     * leave it.
     */
    private void showConfirmDialog(int message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_warning)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.ok, listener)
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only this request code is handled; on success the pending customer list is reloaded
            // to refresh its count.
            case 4001:
                if (resultCode == Activity.RESULT_OK) {
                    fetchPendingCustomers();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes each reply by the tag its sender set. In every branch that checks it, an
     * ErrorResponse payload is turned into a thrown exception, so the shared catch skips the rest
     * of the branch and only logs the trace. A null response is ignored.
     */
    @Override
    public void onResult(ApiResponse response) {
        if (response == null) {
            return;
        }
        if (StringUtils.isEqual(response.getTag(), NoticeRequest.requestCode)) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                if (response.getData() instanceof Boolean) {
                    Boolean value = (Boolean) response.getData();
                    if (StringUtils.isTrue(value)) {
                        NoticePrefs.setNoticeRead(context, true);
                    }
                }
                showNewNoticeDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(
                response.getTag(),
                DeviceTokenSender.requestCode
        )) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // The token reply completes logout by stopping the tracking service.
                stopTrackingService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(
                response.getTag(),
                BaseActivity.requestCode
        )) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Saves the attendance list, marks it synced, and reruns both attendance checks so
                // the screen reflects the new data.
                List regionList = (List) response.getData();
                UserPreferences.saveAttendanceList(context, regionList);
                UserPreferences.setSynced(context, true);
                refreshAttendanceState();
                checkAttendanceSubmit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(
                response.getTag(),
                TrackingUploader.requestCode
        )) {
            try {
                // The upload reply triggers a sync without checking for an error payload.
                new CustomerApi(context).sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(
                response.getTag(),
                DistributorSelectionDialog.requestTag
        )) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                List list = (List) response.getData();
                // A null or empty list counts as 0 visits. The map entry is written before the
                // setter so that observer-driven rebuilds read the new value.
                int count = StringUtils.isEmpty(list) ? 0 : list.size();
                // Refresh Visit Count
                dashboardViewModel.getCountsByKey().put(DashboardMenu.TOTAL_VISIT.name(), count);
                dashboardViewModel.setSalesTargetCount(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(
                response.getTag(),
                DistributorList.requestCode
        )) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // Fetched distributors are upserted into the same local table the snackbar action
                // reads by id, and then their pending count is stored under PENDING_CUSTOMER.
                List<DistributorDTO> dtos = (List<DistributorDTO>) response.getData();
                DistributorDao dao = new DistributorDao(context);
                dao.upsertAll(dtos);
                int count = countPendingDistributors(dtos);
                // Refresh Customer Count
                dashboardViewModel.getCountsByKey().put(DashboardMenu.PENDING_CUSTOMER.name(), count);
                dashboardViewModel.setTargetCount(count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(
                response.getTag(),
                GalviNoTotalLoader.requestTag
        )) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                // A payload of another type raises ClassCastException, which the catch handles the
                // same way as an error payload.
                GalviNoInfoDTO data = (GalviNoInfoDTO) response.getData();
                dashboardViewModel.setGalviNoInfo(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (StringUtils.isEqual(
                response.getTag(),
                SalesTargetFetcher.requestCode
        )) {
            try {
                if (response.getData() instanceof ErrorResponse) {
                    throw new Exception();
                }
                DashboardSalesTargetAchievementDTO data = (DashboardSalesTargetAchievementDTO) response.getData();
                dashboardViewModel.setSalesTargetAchievement(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skipped entirely when the host is finishing. Otherwise it refreshes the host's navigation
     * and attendance state, hides the action bar while the dashboard is visible, and shows the
     * visit reminder again if an engagement is still stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldFinish) {
            return;
        }
        ((HomeActivity) requireActivity()).refreshNavigation();
        refreshAttendanceState();
        if (getActivity() != null) {
            // requireNonNull throws if the host has no support action bar.
            Objects.requireNonNull(
                    ((AppCompatActivity) getActivity()).getSupportActionBar()
            ).hide();
        }
        List<String> list = getEngagementList();
        if (StringUtils.isNotEmpty(list)) {
            showVisitReminderSnackbar();
        }
    }

    /**
     * Dismisses the reminder when an engagement is stored and shows the action bar again for the
     * screens that follow.
     */
    @Override
    public void onStop() {
        super.onStop();
        List<String> list = getEngagementList();
        if (StringUtils.isNotEmpty(list)) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
        if (getActivity() != null) {
            Objects.requireNonNull(
                    ((AppCompatActivity) getActivity()).getSupportActionBar()
            ).show();
        }
    }

    /**
     * Hides the action bar and dismisses any reminder once more when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            Objects.requireNonNull(
                    ((AppCompatActivity) getActivity()).getSupportActionBar()
            ).hide();
        }
        List<String> list = getEngagementList();
        if (StringUtils.isNotEmpty(list)) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

}
