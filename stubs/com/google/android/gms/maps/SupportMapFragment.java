/*
 * Stand-in for Google Maps, which needs the Google Play services app. A plain renderer: the map
 * fragment lists one entry a marker (its title); tapping an entry shows its info window below the
 * list, and tapping that calls the info-window click listener. Only the members the app calls.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {

    private LinearLayout markerList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        markerList = new LinearLayout(getContext());
        markerList.setOrientation(LinearLayout.VERTICAL);
        return markerList;
    }

    /**
     * Hands the map over this fragment's view to the callback on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Each call makes a new map over the same list, dropping earlier listeners; the real
        // fragment hands back the same map.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(markerList)));
    }
}
