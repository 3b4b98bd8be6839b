/*
 * Stand-in for Google Maps, which needs the Google Play services app. A plain renderer: the map
 * fragment lists one entry a marker (its title); tapping an entry shows its info window below the
 * list, and tapping that calls the info-window click listener. Only the members the app calls.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private String title;

    public MarkerOptions position(LatLng position) {
        // The position is dropped; Google Maps places the marker by it.
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
