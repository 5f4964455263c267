package com.google.android.gms.location;

/** Stand-in (see LocationServices). */
public abstract class LocationCallback {
    /**
     * Unlike Play services' LocationCallback, this stub has no onLocationAvailability to override.
     */
    public void onLocationResult(LocationResult result) {
    }
}
