package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (see LocationServices): updates and the last position come from the framework's
 * LocationManager (GPS provider), delivered on the main looper.
 */
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        android.location.LocationListener framework = listener::onLocationChanged;
        listeners.put(listener, framework);
        // Listens only to the GPS provider at the request's interval with no minimum distance,
        // ignoring priority and fastest interval, where Play services fuses several sources.
        Locations.request(client.getContext(), request, framework, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener framework = listeners.remove(listener);
        if (framework != null) {
            Locations.manager(client.getContext()).removeUpdates(framework);
        }
    }

    public Location getLastLocation(GoogleApiClient client) {
        return Locations.last(client.getContext());
    }

    /** The framework calls the stand-ins share. */
    static final class Locations {
        static LocationManager manager(Context context) {
            return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @SuppressWarnings("MissingPermission")
        static void request(Context context, LocationRequest request, android.location.LocationListener listener,
                Looper looper) {
            manager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f,
                    listener, looper);
        }

        @SuppressWarnings("MissingPermission")
        static Location last(Context context) {
            // Only the GPS provider's last fix, else null.
            return manager(context).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }
}
