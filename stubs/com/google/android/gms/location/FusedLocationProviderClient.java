/*
 * Stand-in for the fused location provider, which needs the Google Play services app. It hands on
 * to the platform LocationManager: the last location is the first last known location of the
 * enabled providers. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A task holding the last known location, or null when no provider knows one.
     */
    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        // The task is already complete when returned, while the Play services client completes it
        // later.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return Tasks.forResult(location);
            }
        }
        return Tasks.forResult(null);
    }
}
