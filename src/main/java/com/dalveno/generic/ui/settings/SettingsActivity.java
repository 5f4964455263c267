/*
 * Shows the about screen, with the installed version name read from the package manager.
 */
package com.dalveno.generic.ui.settings;

import android.widget.TextView;

import com.dalveno.padma.R;

import app.base.BaseActivity;

/** About (the dashboard drawer's "about"): the app's name and version. */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_settings);
        setTitle(R.string.about);
    }

    @Override
    protected void populateViews() {
        String version;
        try {
            // If this lookup throws, the label is filled with an empty version instead of failing.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_version_label, version));
    }
}
