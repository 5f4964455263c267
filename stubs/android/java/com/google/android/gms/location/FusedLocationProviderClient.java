package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Stand-in (see LocationServices): positions from the framework's LocationManager. */
public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // One location per result.
        android.location.LocationListener framework =
                location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, framework);
        FusedLocationProviderApi.Locations.request(context, request, framework,
                looper == null ? Looper.getMainLooper() : looper);
        // The task has already succeeded here, while Play services completes it later and may fail
        // it.
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener framework = listeners.remove(callback);
        if (framework != null) {
            FusedLocationProviderApi.Locations.manager(context).removeUpdates(framework);
        }
        return Tasks.forResult(null);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(FusedLocationProviderApi.Locations.last(context));
    }
}
