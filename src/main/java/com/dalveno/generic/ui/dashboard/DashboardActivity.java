package com.dalveno.generic.ui.dashboard;

import android.app.Activity;

/** The dashboard screen the sync names; the dashboard itself is DashboardFragment in HomeActivity. */
public class DashboardActivity extends Activity {
}
