package com.dalveno.generic.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dalveno.generic.workmanager.AppUpdateWorker;
import com.dalveno.generic.workmanager.BackgroundPullerWorker;
import com.dalveno.generic.workmanager.NoticeWorker;
import com.dalveno.padma.R;

import java.util.Arrays;

import common.NavigationListener;
import listener.RefreshListener;

/**
 * The home hub the sync opens: an action bar over the nav host my_nav_host_fragment, whose start
 * destination is the dashboard (res/xml/home_navigation.xml: the aapt here takes no res/navigation folder).
 */
public class HomeActivity extends AppCompatActivity implements RefreshListener, NavigationListener {

    /** Set to make the dashboard finish this activity the next time it attaches. */
    public static boolean finishRequested = false;

    private boolean updateInstalled = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Entering home refreshes the app version, the notices and the session in the background.
        WorkManager.getInstance(this).enqueue(Arrays.asList(
                new OneTimeWorkRequest.Builder(AppUpdateWorker.class).build(),
                new OneTimeWorkRequest.Builder(NoticeWorker.class).build(),
                new OneTimeWorkRequest.Builder(BackgroundPullerWorker.class).build()));
    }

    private NavController navController() {
        return Navigation.findNavController(this, R.id.my_nav_host_fragment);
    }

    /** Shows the current destination's label in the action bar. */
    public void refreshNavigation() {
        ActionBar actionBar = getSupportActionBar();
        NavDestination destination = navController().getCurrentDestination();
        if (actionBar != null && destination != null && destination.getLabel() != null) {
            actionBar.setTitle(destination.getLabel());
        }
    }

    /** A screen inside home came back to the front: its title and menu are shown again. */
    public void refreshHomeState() {
        refreshNavigation();
        invalidateOptionsMenu();
    }

    public void onFragmentResumed() {
        refreshNavigation();
    }

    /** Logout: the background location tracking stops. */
    @Override
    public void stopService() {
        stopService(new android.content.Intent().setClassName(this, "com.dalveno.generic.service.LocationUpdateService"));
    }

    @Override
    public void setUpdateInstalled(boolean installed) {
        updateInstalled = installed;
    }

    public boolean isUpdateInstalled() {
        return updateInstalled;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController().navigateUp() || super.onSupportNavigateUp();
    }
}
