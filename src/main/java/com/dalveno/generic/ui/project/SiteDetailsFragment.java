/*
 * Shows one site (project) record and lets the user run a timed on-site engagement against it,
 * which is then sent to the server or queued locally. The site id comes from the fragment
 * arguments and goes into the view model. LiveData observers redraw values, menu, image, distance
 * and the visit button whenever the project or the distance list changes. A fused location
 * callback keeps the user's current coordinates in the view model. The running engagement is kept
 * in shared preferences under PREF_ENGAGEMENT as one comma-separated string, so it survives
 * recreation and other screens; start, restore, save and the snackbar all read or clear it.
 */
package com.dalveno.generic.ui.project;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import app.base.ApiResponse;
import app.base.ErrorResponse;
import app.base.ResultListener;
import app.binding.SiteDetailsFragmentBinding;
import util.CircleTransform;
import app.util.DateUtils;
import app.util.PrefsUtils;
import app.util.StringUtils;
import app.util.TextFormatter;
import androidx.core.content.ContextCompat;
import app.dao.CustomerRepository;
import app.dao.DistributorDao;
import app.dao.EngagementDao;
import projectengagement.ProjectEngagementSubmitter;
import app.entity.DistanceInfo;
import app.entity.Project;
import app.mapper.ProjectMapper;
import app.belrilio.ArrowListMenuFragment;
import app.refresh.RefreshViewModel;
import app.repository.ProjectRepository;
import app.site.SiteApprover;
import app.site.SiteDetailsLoader;
import app.util.DialerUtils;
import app.util.ImageViewer;
import app.util.MenuItemsBuilder;
import app.util.SessionUtils;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.ProjectValueDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.padma.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import model.VisitFor;

import visit.VisitFilterParams;

/**
 * Serves as its own location connection callback and as the ResultListener given to
 * SiteDetailsLoader, SiteApprover and EngagementSubmitter, so every network reply from this screen
 * arrives in onResult and is told apart by tag.
 */
public class SiteDetailsFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultListener {

        private SiteDetailsFragmentBinding binding;
        private SiteDetailsViewModel viewModel;
        private RefreshViewModel refreshViewModel;

        /**
         * These are built in setupGoogleApi and onConnected and released in onDestroy; the request
         * must exist before onConnected uses it.
         */
        private GoogleApiClient googleApiClient;
        private LocationRequest locationRequest;
        private FusedLocationProviderClient fusedLocationClient;
        private LocationCallback locationCallback;

        /**
         * Captured in onAttach, which runs before onCreateView, so later lifecycle calls can use
         * it for analytics, the location client and preference access.
         */
        private Context context;
        /**
         * Assigned only when a different record's engagement is pending; kept so onDestroy can
         * dismiss the indefinite snackbar.
         */
        private Snackbar snackbar;

        /**
         * Check-in coordinates of the current engagement. They are copied from the view model when
         * it starts or parsed back from the stored preference when it is restored, and
         * saveEngagement sends them as the check-in location.
         */
        private double latitude;
        private double longitude;
        /**
         * Filled from the view model's current position only at the moment of saving, then sent as
         * the check-out location.
         */
        private double checkOutLatitude;
        private double checkOutLongitude;

        private FirebaseAnalytics firebaseAnalytics;

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
                binding = DataBindingUtil.inflate(
                        inflater, R.layout.site_details_fragment, container, false);
                binding.setLifecycleOwner(this);

                // Enables the refresh menu item that onOptionsItemSelected handles.
                setHasOptionsMenu(true);

                // Relies on context having been set in onAttach, which precedes this call.
                firebaseAnalytics = FirebaseAnalytics.getInstance(context);

                return binding.getRoot();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);

                Bundle bundle = this.getArguments();
                // Stays null when the argument is missing, and the factory then receives that
                // null; when the key is present, its long value is used.
                Long siteId = null;
                if (bundle != null && bundle.containsKey("site_id")) {
                        siteId = bundle.getLong("site_id", 0);
                }
                SiteDetailsViewModel.Factory factory = new SiteDetailsViewModel.Factory(requireActivity().getApplication(), siteId);
                // Scoped to this fragment, while the refresh view model below is scoped to the
                // activity so that other screens share the same flag.
                viewModel = new ViewModelProvider(this, factory).get(SiteDetailsViewModel.class);
                binding.setViewModel(viewModel);

                // setup google api
                setupGoogleApi();
                // activity-scoped refresh signal
                refreshViewModel = new ViewModelProvider(requireActivity()).get(RefreshViewModel.class);

                // reset view model final state
                viewModel.clearState();
                // The visit button starts disabled; onDistancesChanged enables it again once
                // distances arrive and its checks pass.
                viewModel.setVisitEnabled(false);

                setupClickListeners();
                // Runs before the observers attach, so a stored engagement's timer and check-in
                // coordinates are already in place when the project first renders.
                restoreEngagementState();

                observeViewModel();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
                inflater.inflate(R.menu.site_details_menu, menu);
                super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public void onAttach(Context context) {
                super.onAttach(context);
                this.context = context;
        }

        /**
         * After Location API connection
         *
         * @param bundle : bundle
         */

        @Override
        public void onConnected(Bundle bundle) {
                // Either fine or coarse permission is enough; with neither, no location updates
                // are requested and the view model keeps whatever coordinates it already had.
                if (ContextCompat.checkSelfPermission(this.context,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this.context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (fusedLocationClient != null && locationCallback != null) {
                                fusedLocationClient.removeLocationUpdates(locationCallback);
                        }
                        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this.context);
                        locationCallback = new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                        // A null result carries no fixes, so it is ignored.
                                        if (locationResult == null) {
                                                return;
                                        }
                                        for (Location location : locationResult.getLocations()) {
                                                // Update UI
                                                if (location != null) {
                                                        double myLatitude = location.getLatitude();
                                                        double myLongitude = location.getLongitude();

                                                        // A position is stored only when both coordinates
                                                        // pass StringUtils.isDifferent against 0.0. Each
                                                        // accepted fix overwrites the view model position
                                                        // and recomputes the distance label, so when one
                                                        // result holds several locations the last accepted
                                                        // one wins.
                                                        if (StringUtils.isNotEqual(myLatitude, 0.0) && StringUtils.isNotEqual(myLongitude, 0.0)) {
                                                                Log.d("SiteEngagement -", "lat: " + myLatitude + ", lng: " + myLongitude);

                                                                viewModel.setLatitude(myLatitude);
                                                                viewModel.setLongitude(myLongitude);
                                                                updateDistanceLabel();
                                                        }
                                                }
                                        }
                                }
                        };
                        // Uses the 10 second request built in setupGoogleApi, so that method must
                        // have run first; the callback is kept in a field so onDestroy can remove
                        // it.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
        }

        @Override
        public void onDestroy() {
                super.onDestroy();
                // Location updates are stopped here rather than in onPause, so they keep running
                // while the fragment is only paused or its view is gone, until the fragment itself
                // is destroyed.
                if (fusedLocationClient != null) {
                        fusedLocationClient.removeLocationUpdates(this.locationCallback);
                }
                if (googleApiClient != null && googleApiClient.isConnected()) {
                        googleApiClient.disconnect();
                }
                // The snackbar is only created while some engagement is stored, so this check
                // follows the condition in showVisitRemainingSnackbar.
                if (StringUtils.isNotEmpty(getStoredEngagement()) && snackbar != null) {
                        snackbar.dismiss();
                }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                // Only the refresh item is handled; any other id returns false so the host can
                // handle it.
                switch (item.getItemId()) {
                        case R.id.action_refresh:
                                onRefreshSelected();
                                return true;
                }
                return false;
        }

        /**
         * Connection failures and suspensions are ignored, which leaves no location updates and
         * shows no message.
         */
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {}

        @Override
        public void onConnectionSuspended(int i) {}

        @Override
        public void onResume() {
                super.onResume();
                // Rereads the stored engagement each time the screen returns, because another
                // screen may have started or cleared it meanwhile. The cast that follows requires
                // the host activity to be HomeActivity.
                restoreEngagementState();

                ((HomeActivity) requireActivity()).refreshHomeState();

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SiteDetailsFragment");
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        }

        @Override
        public void onResult(ApiResponse response) {
                if (response == null) {return;}
                // Replies are routed by tag. Any ErrorResponse is turned into an exception that is
                // only printed, so a failure shows the user nothing and leaves the screen as it
                // was.
                if (StringUtils.isEqual(response.getTag(), SiteDetailsLoader.tag)) {
                        try {
                                if (response.getData() instanceof ErrorResponse) {
                                        throw new Exception();
                                } else {
                                        if (response.getData() instanceof ProjectDTO) {
                                                ProjectDTO siteDetails = (ProjectDTO) response.getData();
                                                ProjectRepository projectRepository =
                                                        ProjectRepository.getInstance(((DalveNoApplication) (requireActivity().getApplication())).getDatabase());
                                                // The fetched details are written to the local
                                                // repository; this branch touches no view.
                                                projectRepository.save(siteDetails);
                                        }
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                } else if (StringUtils.isEqual(response.getTag(), SiteApprover.tag)) {
                        try {
                                if (response.getData() instanceof ErrorResponse) {
                                        throw new Exception();
                                } else {
                                        // Reloads the site to pick up its new approval state
                                        // before the success dialog appears.
                                        loadSiteDetails();
                                        // The payload is read as the submitted decision: true
                                        // picks the approve message, false the reject message, and
                                        // any other value keeps the generic success text.
                                        Boolean result = (Boolean) response.getData();
                                        int titleResourceId = R.string.operation_successful;
                                        if (StringUtils.isTrue(result)) {
                                                titleResourceId = R.string.approve_successful;
                                        } else if (StringUtils.isFalse(result)) {
                                                titleResourceId = R.string.reject_successful;
                                        }
                                        TextFormatter.showDialog(context, binding.getRoot(), R.string.dialog_title_success, titleResourceId);
                                        // Raising the shared flag notifies every observer in the
                                        // activity. This includes this fragment's own
                                        // onRefreshRequested, which loads the site once more and
                                        // lowers the flag.
                                        refreshViewModel.setRefreshing(Boolean.TRUE);
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                } else if (StringUtils.isEqual(response.getTag(), ProjectEngagementSubmitter.TAG)) {
                        try {
                                if (response.getData() instanceof ErrorResponse) {
                                        throw new Exception();
                                } else {
                                        // Clearing the stored engagement after a successful
                                        // submission lets the next restore show the start layout
                                        // again.
                                        PrefsUtils.remove(context, "PREF_ENGAGEMENT");
                                        TextFormatter.showDialog(context, binding.getRoot(), R.string.dialog_title_success, R.string.submit_successful);
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                                startTimer();
                        }
                }
        }

        /**
         * Wired once the binding exists; each handler only forwards to the matching action method.
         */
        private void setupClickListeners() {
                binding.dialButton.setOnClickListener(this::onDialClicked);
                binding.startButton.setOnClickListener(this::onStartClicked);
                binding.addVisitButton.setOnClickListener(this::onAddVisitClicked);
                binding.manageButton.setOnClickListener(this::onManageClicked);
                binding.approvalBinding.approveButton.setOnClickListener(this::onApproveClicked);
                binding.approvalBinding.rejectButton.setOnClickListener(this::onRejectClicked);
        }

        private void setupGoogleApi() {
                // High accuracy at a 10 second interval, with the fastest interval set to the same
                // value so fixes arrive no more often than every 10 seconds.
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(10 * 1000);// 10 second interval
                locationRequest.setFastestInterval(10 * 1000);
                // Create an instance of GoogleAPIClient.
                if (googleApiClient != null) {
                        googleApiClient.disconnect();
                }
                if (context != null) {
                        // The client is only built when onAttach has already supplied a context;
                        // the connect call below then leads to onConnected, which starts the
                        // location updates.
                        googleApiClient = new GoogleApiClient.Builder(context)
                                .addApi(LocationServices.API)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .build();
                }
                if (googleApiClient != null) {
                        googleApiClient.connect();
                }
        }

        /**
         * True only when an engagement is stored, the project has loaded, and field 1 of the
         * stored string, the record id, equals the project id. For example, a stored id of 42 with
         * project id 42 gives true, and a missing preference or an unloaded project gives false.
         * The record type in field 0 must also be the project type.
         */
        private boolean isStoredEngagementForSite() {
                Long storedSiteId = null;
                if (StringUtils.isNotEmpty(getStoredEngagement())
                        && StringUtils.isEqual(getStoredEngagement().get(0), VisitFor.VISIT_FOR_PROJECT.getName())) {
                        // parseLong throws if field 1 is not a number.
                        storedSiteId = Long.parseLong(getStoredEngagement().get(1));
                }
                Long currentSiteId = null;
                if (viewModel.getProject().getValue() != null) {
                        currentSiteId = viewModel.getProject().getValue().getId();
                }
                return (currentSiteId != null
                        && storedSiteId != null
                        && StringUtils.isEqual(storedSiteId, currentSiteId));
        }

        private void onStartClicked(View view) {
                startEngagement();
        }

        private void onDialClicked(View view) {
                dialContact();
        }

        private void onAddVisitClicked(View view) {
                openVisitAdd();
        }

        private void onManageClicked(View view) {
                openSiteManage();
        }

        private void onRefreshSelected() {
                loadSiteDetails();
        }

        private void onApproveClicked(View view) {
                approveSite();
        }

        private void onRejectClicked(View view) {
                rejectSite();
        }

        /**
         * Positive button of the confirm dialog opened by openVisitAdd; it ends and saves the
         * running engagement.
         */
        private void onSubmitConfirmed(DialogInterface dialogInterface, int i) {saveEngagement();}

        private void onProjectImageClicked(Project project, View view) {
                ImageViewer.show(context, project.getImage());
        }

        /**
         * Only a true value causes a reload; setting the flag back to false afterwards lets a
         * later true register as a new change.
         */
        private void onRefreshRequested(Boolean shouldRefresh) {
                if (shouldRefresh) {
                        loadSiteDetails();
                        refreshViewModel.setRefreshing(Boolean.FALSE);
                }
        }

        /**
         * The order matters. Values, menu and image depend on the new project, and the visit flag
         * is recomputed from the current distance list because it depends on the project's
         * location and on which site the stored engagement belongs to.
         */
        private void onProjectChanged(Project project) {
                viewModel.setProject(project);
                renderProjectValues(project);
                loadMenu(project);
                loadProjectImage(project);
                restoreEngagementState();
                onDistancesChanged(viewModel.getDistances().getValue());
                showVisitRemainingSnackbar();
        }

        /**
         * Does nothing for a null or empty list, leaving the visit flag unchanged.
         */
        private void onDistancesChanged(List<DistanceInfo> distanceInfoList) {
                if (StringUtils.isNotEmpty(distanceInfoList)) {
                        // calculate minimum distance
                        double distance = Double.MAX_VALUE;
                        for (int i = 0; i < distanceInfoList.size(); i++) {
                                DistanceInfo distanceInfo = distanceInfoList.get(i);
                                Double distanceKm = distanceInfo.getDistance();
                                if (distanceKm != null && distanceKm != 0.0 && distance > distanceKm) {
                                        distance = distanceKm;
                                }
                        }
                        // set the minimum distance
                        viewModel.setNearestDistance(distance);
                        // Starts from isLocationRequired; the checks below can only turn it off.
                        boolean visitFlag = viewModel.isLocationRequired();
                        // check if location is available
                        Project project = viewModel.getProject().getValue();
                        // When a real distance was found, the visit also needs the project to have
                        // coordinates; when none was found, only isLocationRequired counts.
                        if (distance != Double.MAX_VALUE) {
                                visitFlag = visitFlag && (project != null && !StringUtils.isMissingLocation(project.getLatitude(), project.getLongitude()));
                        }
                        // a stored engagement must belong to this site
                        boolean engagementMatches = StringUtils.isEmpty(getStoredEngagement()) || isStoredEngagementForSite();
                        // The button is enabled only when no engagement is stored or the stored
                        // one is for this site, so a pending visit elsewhere blocks starting one
                        // here.
                        viewModel.setVisitEnabled(visitFlag && engagementMatches);
                }
        }

        /**
         * Stored fields are read by position: 2 is the timer base, 3 the longitude and 4 the
         * latitude, matching the order written by saveEngagementState. A missing preference stops
         * the timer and switches the UI back to the start layout.
         */
        private void restoreEngagementState() {
                List<String> storedEngagement = getStoredEngagement();
                if (StringUtils.isNotEmpty(storedEngagement)) {
                        showEngagementInProgress();
                        long timerStartTime
                                = Long.parseLong(storedEngagement.get(2));
                        // Setting the base from the stored start time makes the chronometer
                        // continue from the original start instead of from zero. The chronometer
                        // counts on the elapsedRealtime clock, the stored time is wall-clock.
                        binding.engagementTimer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - timerStartTime));
                        startTimer();
                        // store longitude and latitude
                        longitude = Double.parseDouble(storedEngagement.get(3));
                        latitude = Double.parseDouble(storedEngagement.get(4));
                        // configure menu
                        loadMenu(viewModel.getProject().getValue());
                } else {
                        showEngagementStopped();
                }
        }

        private void loadProjectImage(Project project) {
                // When there is no project or no image, nothing is loaded and no new click handler
                // is set.
                if (project != null && StringUtils.isNotBlank(project.getImage())) {
                        // Shows a placeholder while loading and crops the result to a circle;
                        // tapping the image opens it in ImageViewer.
                        Picasso.get()
                                .load(StringUtils.toImageUrl(project.getImage()))
                                .placeholder(R.drawable.baseline_sync_problem_24)
                                .transform(new CircleTransform())
                                .into(binding.projectImageView);
                        binding.projectImageView.setOnClickListener(v -> onProjectImageClicked(project, v));
                }
        }

        /**
         * The project passed in may be null when an engagement is restored before the project has
         * loaded. Each call replaces the child fragment in the container rather than adding
         * another.
         */
        private void loadMenu(Project project) {
                ArrowListMenuFragment menuFragment = ArrowListMenuFragment.newInstance((ArrayList) MenuItemsBuilder.build(getContext(), project));
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.menu_fragment_container, menuFragment);
                ft.commit();
        }

        private void renderProjectValues(Project site) {
                // The layout is cleared first so that repeated project updates do not stack
                // duplicate rows; a null site leaves it empty.
                binding.valuesLayout.removeAllViews();
                if (site != null) {
                        // parse project values
                        List<ProjectValueDTO> projectValueDTOs = new Gson().fromJson(
                                site.getProjectValues(),
                                new TypeToken<ArrayList<ProjectValueDTO>>() {
                                }.getType()
                        );
                        // Gson returns null for a null JSON string, and the emptiness check below
                        // then skips rendering.
                        viewModel.setProjectValues(projectValueDTOs);

                        if (StringUtils.isNotEmpty(viewModel.getProjectValues())) {
                                // Iterates the freshly parsed list. Each non-null entry becomes
                                // one "property : value" line, with both parts passed through
                                // UiUtils.translate.
                                for (ProjectValueDTO valueDTO : projectValueDTOs) {
                                        if (valueDTO != null) {
                                                TextView textView = new TextView(context);
                                                textView.setText(String.format(
                                                        "%s : %s",
                                                        TextFormatter.formatText(context, valueDTO.getProjectPropertiesValue().getProjectProperties().getName()),
                                                        TextFormatter.formatText(context, valueDTO.getProjectPropertiesValue().getName())
                                                ));
                                                binding.valuesLayout.addView(textView);
                                        }
                                }
                        }
                }
        }

        private void showVisitRemainingSnackbar() {
                // Shown only when the stored engagement belongs to another record, as a reminder
                // to finish it. It uses the indefinite length, so it stays until dismissed.
                if (StringUtils.isNotEmpty(getStoredEngagement()) && !isStoredEngagementForSite()) {
                        snackbar = Snackbar.make(
                                binding.snackbarAnchor,
                                this.getResources().getText(R.string.snackbar_visit_remaining),
                                Snackbar.LENGTH_INDEFINITE
                        ).setAction("VIEW", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        List<String> storedEngagement
                                                = getStoredEngagement();
                                        // Field 0 decides where VIEW leads. A customer or
                                        // distributor is looked up locally and opened in its
                                        // details activity, and a project is opened through
                                        // navigation with its site_id.
                                        String visitFor = storedEngagement.get(0);
                                        Long id = Long.valueOf(storedEngagement.get(1));
                                        Intent intent = null;
                                        String itemKey = null;
                                        ApproveDTO item = null;
                                        if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_CUSTOMER.getName())) {
                                                CustomerRepository customerRepository = new CustomerRepository(getContext());
                                                item = customerRepository.getById(id);
                                                // If the record is not in the local store, the tap
                                                // does nothing.
                                                if (item == null) {
                                                        return;
                                                }
                                                intent = new Intent(getContext(), CustomerDetailsActivity.class);
                                                itemKey = "CUSTOMER_DETAILS_KEY";
                                        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
                                                DistributorDao dao = new DistributorDao(getContext());
                                                item = dao.getById(id);
                                                if (item == null) {
                                                        return;
                                                }
                                                intent = new Intent(getContext(), DistributorDetailsActivity.class);
                                                itemKey = "DISTRIBUTOR_DETAILS_KEY";
                                        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_PROJECT.getName())) {
                                                // No item is set in this branch, so the
                                                // startActivity step below is skipped.
                                                Bundle bundle = new Bundle();
                                                bundle.putLong("site_id", id);
                                                Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment))
                                                        .navigate(R.id.dest_site_details, bundle);
                                        }
                                        // intent and itemKey are non-null only together with item,
                                        // which happens in the customer and distributor branches.
                                        if (item != null) {
                                                intent.putExtra(itemKey, item);
                                                startActivity(intent);
                                        }
                                }
                        });
                        snackbar.show();
                }
        }

        /**
         * All observers use the view lifecycle owner, so they stop with the view and are not
         * duplicated when the view is recreated.
         */
        private void observeViewModel() {
                observeProject(viewModel.getProject());
                observeRefresh(refreshViewModel.getRefreshing());
                observeDistances(viewModel.getDistances());
        }

        private void observeRefresh(LiveData<Boolean> shouldRefresh) {
                shouldRefresh.observe(getViewLifecycleOwner(), this::onRefreshRequested);
        }

        private void observeProject(LiveData<Project> project) {
                project.observe(getViewLifecycleOwner(), this::onProjectChanged);
        }

        private void observeDistances(LiveData<List<DistanceInfo>> distanceInfoList) {
                distanceInfoList.observe(getViewLifecycleOwner(), this::onDistancesChanged);
        }

        /**
         * Fails with a toast when the user's position is missing. Otherwise the distance to the
         * site is checked only when the site has coordinates, and going past the maximum blocks
         * check-in only while isVisitAllowed is true. The toast shows the maximum as an integer.
         */
        private boolean validateCheckIn() {
                if (StringUtils.isMissingLocation(viewModel.getLatitude(), viewModel.getLongitude())) {
                        TextFormatter.showToast(context, getResources().getString(R.string.user_attendance_location_validation));
                        return false;
                }
                Double distance = null;
                Project project = viewModel.getProject().getValue();
                if (project != null && !StringUtils.isMissingLocation(project.getLatitude(), project.getLongitude())) {
                        // The arguments are ordered as the latitude pair and then the longitude
                        // pair, not point by point.
                        distance = StringUtils.distanceBetween(
                                project.getLatitude(), viewModel.getLatitude(),
                                project.getLongitude(), viewModel.getLongitude());
                }
                if (distance != null
                        && distance > viewModel.getMaxDistance()
                        && viewModel.isVisitAllowed()) {
                        TextFormatter.showToast(context, getResources().getString(
                                R.string.max_allowed_distance_validation, viewModel.getMaxDistance().intValue()));
                        return false;
                }
                return true;
        }

        /**
         * Recomputed on every accepted location fix. The project coordinates stay null when the
         * project or either coordinate is missing, and nothing changes when distanceBetween
         * returns null.
         */
        private void updateDistanceLabel() {
                Double projectLatitude = null;
                Double projectLongitude = null;
                if (viewModel.getProject().getValue() != null) {
                        if (viewModel.getProject().getValue().getLatitude() != null)
                                projectLatitude = viewModel.getProject().getValue().getLatitude();
                        if (viewModel.getProject().getValue().getLongitude() != null)
                                projectLongitude = viewModel.getProject().getValue().getLongitude();
                }
                Double distance = StringUtils.distanceBetween(
                        projectLatitude, viewModel.getLatitude(),
                        projectLongitude, viewModel.getLongitude()
                );
                if (distance != null) {
                        Boolean showDistance = null;
                        boolean greenColor;
                        // With a configured maximum, the label is red and shown once the distance
                        // reaches that maximum. Without a maximum, it is green and shown from 100
                        // upward and hidden below that. Without a maximum and without site
                        // coordinates, it is hidden.
                        if (viewModel.getMaxDistance() != null && viewModel.getMaxDistance() != Double.MAX_VALUE) {
                                if (!StringUtils.isMissingLocation(projectLatitude, projectLongitude)) {
                                        showDistance = distance >= viewModel.getMaxDistance();
                                }
                                greenColor = false;
                        } else if (!StringUtils.isMissingLocation(projectLatitude, projectLongitude)) {
                                showDistance = distance >= 100.0;
                                greenColor = showDistance;
                        } else {
                                showDistance = Boolean.FALSE;
                                greenColor = false;
                        }
                        if (!StringUtils.isFalse(showDistance)) {
                                binding.distanceView.setVisibility(View.VISIBLE);
                                int color = R.color.colorRed;
                                if (greenColor) {
                                        color = R.color.colorGreen;
                                }
                                binding.distanceView.setTextColor(getResources().getColor(color));
                        } else {
                                binding.distanceView.setVisibility(View.INVISIBLE);
                        }
                        // Values above 1000 are divided by 1000 and use the km string; for
                        // example, 2500 becomes 2.5, while 800 is shown unchanged with the plain
                        // distance string.
                        if (distance > 1000) {
                                distance = distance / 1000;
                                binding.distanceView.setText(TextFormatter.formatString(context, R.string.distance_k_m, distance));
                        } else {
                                binding.distanceView.setText(TextFormatter.formatString(context, R.string.distance, distance));
                        }
                }
        }

        private void approveSite() {
                submitApprovalDecision(Boolean.TRUE);
        }

        /**
         * Returns null, not an empty list, when nothing is stored. Otherwise it returns the
         * comma-split fields: type, id, timer base, longitude, latitude and xid.
         */
        private List<String> getStoredEngagement() {
                String storedEngagement = PrefsUtils.getString(context, "PREF_ENGAGEMENT", null);
                return storedEngagement != null ? Arrays.asList(storedEngagement.split(",")) : null;
        }

        private void rejectSite() {
                submitApprovalDecision(Boolean.FALSE);
        }

        /**
         * Sends nothing until the project has loaded; the reply arrives in onResult under
         * SiteApprover's tag.
         */
        private void submitApprovalDecision(Boolean approve) {
                SiteApprover siteApprover = new SiteApprover(context, this);
                if (viewModel.getProject().getValue() != null) {
                        siteApprover.approve(viewModel.getProject().getValue().getId(), approve);
                }
        }

        private void saveEngagement() {
                String xid = null;
                try {
                        // Field 5 holds the xid. If nothing is stored, this lookup throws, the
                        // exception is caught and printed, and xid stays null, so none is set on
                        // the DTO.
                        xid = getStoredEngagement().get(5);
                } catch (Exception e) {
                        e.printStackTrace();
                }

                // The duration is the current time minus the timer base, truncated to whole
                // seconds; a base set 10,750 ms ago gives 10 seconds. The base is on the
                // chronometer's elapsedRealtime clock, as startEngagement and the restore set it.
                long durationMillis = SystemClock.elapsedRealtime() - binding.engagementTimer.getBase();
                long durationSeconds = durationMillis / 1000;
                binding.engagementTimer.stop();
                checkOutLongitude = viewModel.getLongitude();
                checkOutLatitude = viewModel.getLatitude();
                EngagementDTO engagementDTO = new EngagementDTO();
                if (viewModel.getProject().getValue() != null) {
                        engagementDTO.setProject(ProjectMapper.toDto(viewModel.getProject().getValue()));
                }
                engagementDTO.setDuration(durationSeconds);
                engagementDTO.setUser(SessionUtils.getUser(context));

                Calendar checkInTime = Calendar.getInstance();
                // Check-in time is rebuilt from the whole-second duration, so it can fall up to a
                // second after the actual start.
                checkInTime.setTimeInMillis(System.currentTimeMillis() - (durationSeconds * 1000));
                engagementDTO.setCheckInTime(DateUtils.formatDate(checkInTime));
                Calendar checkOutTime = Calendar.getInstance();
                checkOutTime.setTimeInMillis(System.currentTimeMillis());
                engagementDTO.setCheckOutTime(DateUtils.formatDate(checkOutTime));

                if (StringUtils.isNotBlank(xid)) {
                        engagementDTO.setXid(xid);
                }

                // The check-in position comes from the fields captured at start or restore, and
                // the check-out position from the latest fix.
                LocationDTO checkInLocation = new LocationDTO();
                checkInLocation.setLatitude(latitude);
                checkInLocation.setLongitude(longitude);
                engagementDTO.setCheckInLocation(checkInLocation);

                LocationDTO checkOutLocation = new LocationDTO();
                checkOutLocation.setLatitude(checkOutLatitude);
                checkOutLocation.setLongitude(checkOutLongitude);
                engagementDTO.setCheckOutLocation(checkOutLocation);

                // Offline mode queues the record locally; otherwise it is posted and the reply
                // comes back in onResult.
                if (viewModel.isOfflineMode()) {
                        saveEngagementOffline(engagementDTO);
                } else {
                        submitEngagementOnline(engagementDTO);
                }
        }

        /**
         * Does nothing until the project has loaded; the reply comes back in onResult under
         * SiteDetailsLoader's tag.
         */
        private void loadSiteDetails() {
                SiteDetailsLoader siteDetailsLoader = new SiteDetailsLoader(context, this);
                if (viewModel.getProject().getValue() != null) {
                        siteDetailsLoader.loadSiteDetails(viewModel.getProject().getValue().getId());
                }
        }

        private void submitEngagementOnline(EngagementDTO dto) {
                // Tagged as a project visit before sending. The stored preference is cleared only
                // when onResult receives a successful reply.
                dto.setAgeBeforeRequest(0L);
                dto.setVisitFor(VisitFor.VISIT_FOR_PROJECT.getName());
                ProjectEngagementSubmitter engagementSubmitter = new ProjectEngagementSubmitter(context, this);
                engagementSubmitter.submit(dto);
        }

        private void saveEngagementOffline(EngagementDTO dto) {
                Gson gson = new Gson();
                VisitFilterParams visitFilterParams = new VisitFilterParams();
                // The serialized DTO goes into fromDate, the visit type into toDate, the current
                // time into toId, and a random value from 0 to 30 into fromId before the row is
                // inserted.
                visitFilterParams.setFromDate(gson.toJson(dto));
                visitFilterParams.setToDate(VisitFor.VISIT_FOR_PROJECT.getName());
                visitFilterParams.setToId(System.currentTimeMillis());
                long fromId = Math.abs(new Random().nextInt(31));
                visitFilterParams.setFromId(fromId);
                EngagementDao engagementDao = new EngagementDao(context);
                engagementDao.insert(visitFilterParams);

                // Unlike the online path, the stored engagement is cleared right after the local
                // insert, without waiting for any server reply.
                PrefsUtils.remove(context, "PREF_ENGAGEMENT");
                TextFormatter.showDialog(context, binding.getRoot(), R.string.dialog_title_success, R.string.submit_successful);
        }

        /**
         * Hides the start controls and shows the stop controls with the running timer.
         */
        private void showEngagementInProgress() {
                binding.engagementStartLayout.setVisibility(View.GONE);
                binding.engagementStopLayout.setVisibility(View.VISIBLE);
        }

        private void startTimer() {
                // The "%s" format shows the chronometer's elapsed text as it is.
                binding.engagementTimer.setFormat("%s");
                binding.engagementTimer.start();
        }

        private void showEngagementStopped() {
                binding.engagementTimer.stop();
                binding.engagementStartLayout.setVisibility(View.VISIBLE);
                binding.engagementStopLayout.setVisibility(View.GONE);
        }

        /**
         * Fields are joined with commas in the order type, project id, timer base, longitude,
         * latitude, xid. getStoredEngagement and restoreEngagementState read them back by
         * position, so this order must stay the same. Nothing is written when the project has not
         * loaded.
         */
        private void saveEngagementState(Long timerStartTime, String xid) {
                Project project = viewModel.getProject().getValue();
                if (project != null) {

                        String stringBuilder = VisitFor.VISIT_FOR_PROJECT.getName()
                                + ","
                                + viewModel.getProject().getValue().getId()
                                + ","
                                + timerStartTime
                                + ","
                                + viewModel.getLongitude()
                                + ","
                                + viewModel.getLatitude()
                                + ","
                                + xid;
                        PrefsUtils.putString(context, "PREF_ENGAGEMENT", stringBuilder);
                }
        }

        /**
         * Passes TYPE 1 and the site id to the manage destination; the project must already be
         * loaded.
         */
        private void openSiteManage() {
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 1);
                bundle.putLong("site_id", viewModel.getProject().getValue().getId());
                Navigation.findNavController(binding.getRoot()).navigate(R.id.dest_site_manage, bundle);
        }

        /**
         * The missing-location check runs here and again inside validateCheckIn, each showing a
         * toast on failure. On success, the timer base is the current time and a new random UUID
         * becomes the engagement xid, and both are stored before the timer starts.
         */
        private void startEngagement() {
                if (StringUtils.isMissingLocation(viewModel.getLatitude(), viewModel.getLongitude())) {
                        TextFormatter.showMessage(context, R.string.user_attendance_location_validation);
                        return;
                }
                if (validateCheckIn()) {
                        showEngagementInProgress();
                        binding.engagementTimer.setBase(SystemClock.elapsedRealtime());
                        saveEngagementState(System.currentTimeMillis(), UUID.randomUUID().toString());
                        startTimer();
                        // These become the check-in coordinates that saveEngagement later sends.
                        longitude = viewModel.getLongitude();
                        latitude = viewModel.getLatitude();
                        // configure menu
                        loadMenu(viewModel.getProject().getValue());
                }
        }

        private void openVisitAdd() {
                // When visiting is allowed, the visit form opens with the project attached.
                // Otherwise a warning dialog asks for confirmation, and confirming saves the
                // running engagement through onSubmitConfirmed.
                if (viewModel.isVisitAllowed()) {
                        Intent intent = new Intent(this.context, VisitAddActivity.class);
                        intent.putExtra("VISIT_FOR", VisitFor.VISIT_FOR_PROJECT.getName());
                        intent.putExtra("site", (Serializable) viewModel.getProject().getValue());
                        startActivity(intent);
                } else {
                        TextFormatter.showAlertDialog(this.context, R.string.dialog_title_warning, R.string.engagement_add_submit_confirm,
                                this::onSubmitConfirmed, null);
                }
        }

        // dial the site's phone number
        private void dialContact() {
                // The phone number stays null when the project has not loaded, and that null is
                // passed on to DialerUtils.
                String phone = null;
                Project project = viewModel.getProject().getValue();
                if (project != null) {
                        phone = project.getPhone();
                }
                DialerUtils.dialNumber(context, phone);
        }

}
