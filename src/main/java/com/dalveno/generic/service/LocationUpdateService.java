/*
 * IntentService that, on its worker thread, takes a location from the intent extra
 * "com.google.android.location.LOCATION". Failing that, it asks the fused provider for the last
 * known location through the application's GoogleApiClient when that client is connected, then
 * stores the result with LocationUtils.saveLocation. Nothing is stored when neither source gives a
 * location.
 */
package com.dalveno.generic.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import util.LocationUtils;

import com.dalveno.generic.DalveNoApplication;
import com.google.android.gms.location.LocationServices;

public class LocationUpdateService extends IntentService {

    private static String logTag = LocationUpdateService.class.getName();

    public LocationUpdateService() {
        super("Biz-Motion");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            System.currentTimeMillis();
            Location location = null;
            Bundle extras = (intent != null) ? intent.getExtras() : null;
            DalveNoApplication application = (DalveNoApplication) getApplication();
            if (extras != null) {
                location = (Location) extras.get("com.google.android.location.LOCATION");
                Log.d(logTag, "Location: " + (location == null ? "null" : location.toString()));
            }
            if (location == null && application.getGoogleApiClient() != null && application.getGoogleApiClient().isConnected()) {
                Log.d(logTag, "Going with last location");
                // Either fine or coarse permission is enough; with neither, no lookup is made and
                // location stays null.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    location = LocationServices.FusedLocationApi.getLastLocation(application.getGoogleApiClient());

                }
                if (location != null) {
                    Log.d(logTag, "Location: " + location.toString());
                }
            }
            if (location != null) {
                LocationUtils.saveLocation(location);
            }
        } catch (Exception e) {
            Log.d(logTag, "Failed to upload last location", e);
        }
    }
}
