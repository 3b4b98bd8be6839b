/*
 * Stand-in for Google Maps, which needs the Google Play services app. A plain renderer: the map
 * fragment lists one entry a marker (its title); tapping an entry shows its info window below the
 * list, and tapping that calls the info-window click listener. Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final ViewGroup markerList;
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private View infoWindow;

    GoogleMap(ViewGroup markerList) {
        this.markerList = markerList;
    }

    /**
     * Does nothing here; Google Maps shows the my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * The list has no camera, so there is nothing to move.
     */
    public void moveCamera(CameraUpdate update) {
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker();
        TextView entry = new TextView(markerList.getContext());
        entry.setText(options.getTitle());
        entry.setPadding(32, 32, 32, 32);
        entry.setOnClickListener(v -> showInfoWindow(marker));
        markerList.addView(entry);
        return marker;
    }

    private void showInfoWindow(final Marker marker) {
        markerList.removeView(infoWindow);
        // This needs an adapter that returns a view; with none, Google Maps shows a default window
        // with the title.
        infoWindow = infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null) {
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        infoWindow.setOnClickListener(v -> onInfoWindowClickListener.onInfoWindowClick(marker));
        markerList.addView(infoWindow);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }
}
