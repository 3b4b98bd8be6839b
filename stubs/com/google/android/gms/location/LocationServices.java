/*
 * Stand-in for the fused location provider, which needs the Google Play services app. It hands on
 * to the platform LocationManager: the last location is the first last known location of the
 * enabled providers. Only the members the app calls.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
