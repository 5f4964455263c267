package com.google.android.gms.location;

import android.location.Location;

/** Stand-in (see LocationServices). */
public interface LocationListener {
    void onLocationChanged(Location location);
}
